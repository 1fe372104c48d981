package com.pelmeria.android.util;

import java.util.Arrays;

/**
 * Helpers for log and toString output.
 */
public final class LogUtil {
	private LogUtil() { }

	/**
	 * Joins the elements' strings with the separator; a null collection gives "null".
	 */
	public static String toString(Iterable<?> elements, String separator) {
		if (elements == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (Object element : elements) {
			if (!first) {
				sb.append(separator);
			}
			first = false;
			// A null element is appended as "null". For a and b with ", " this gives "a, b".
			sb.append(element);
		}
		return sb.toString();
	}

	public static String toString(Object[] elements, String separator) {
		// An empty array gives an empty string.
		return (elements == null) ? "null" : toString(Arrays.asList(elements), separator);
	}
}
