package com.pelmeria.android.util;

/**
 * Equality helpers.
 */
public final class EqualsUtil {
	private EqualsUtil() { }

	/**
	 * Null-safe equals: two nulls are equal, a null and a non-null are not.
	 */
	public static boolean equals(Object object1, Object object2) {
		// A non-null object1's own equals decides, so its rules apply.
		return (object1 == null) ? (object2 == null) : object1.equals(object2);
	}
}
