/*
 * Checks conditions and throws JUnit's AssertionFailedError with the given message when a check
 * fails. Each debug variant has an empty body, so calling it has no effect whatever the arguments.
 */
package com.pelmeria.android.util;

import junit.framework.AssertionFailedError;

public class IfxAssert {
	private IfxAssert() { }

	public static void assertTrue(boolean predicate, String message) {
		if (! predicate)
			throw new AssertionFailedError(message);
	}

	public static void debugAssertTrue(boolean predicate, String message) {
	}

	public static void assertFalse(boolean predicate, String message) {
		if (predicate)
			throw new AssertionFailedError(message);
	}

	public static void debugAssertFalse(boolean predicate, String message) {
	}
	
	public static void assertNull(Object object, String message) {
		if (object != null)
			throw new AssertionFailedError(message);
	}

	public static void debugAssertNull(Object object, String message) {
	}
	
	public static void assertNotNull(Object object, String message) {
		if (object == null)
			throw new AssertionFailedError(message);
	}

	public static void debugAssertNotNull(Object object, String message) {
	}

	/**
	 * Note: The first parameter ("expected") must not be null.
	 *       The second parameter ("actual") can be null.
	 * @param expected  must not be null
	 * @param actual  can be null
	 * @param message
	 */
	public static void assertEquals(Object expected, Object actual, String message) {
		// Equality uses expected's equals, so a null actual fails against any non-null expected. A
		// null expected with a non-null actual throws AssertionFailedError. A null expected with a
		// null actual reaches expected.equals and throws NullPointerException, which is why the
		// precondition above exists.
		if ((expected == null && actual != null) || (! expected.equals(actual)))
			throw new AssertionFailedError(message + ": expected=" + expected + ", actual=" + actual);
	}

	public static void debugAssertEquals(Object expected, Object actual, String message) {
	}

	public static void fail(String message) {
		throw new AssertionFailedError(message);
	}

	public static void debugFail(String message) {
	}
}
