package com.pelmeria.android.util;

import java.util.List;

/**
 * Array helpers.
 */
public final class ArrayUtil {
	private ArrayUtil() { }

	/**
	 * Turns a list of Integers into an int array of the same order.
	 */
	public static int[] toArray(List<Integer> list) {
		// An empty list gives an empty array.
		int[] array = new int[list.size()];
		for (int i = 0; i < array.length; i++) {
			// A null element throws NullPointerException on unboxing.
			array[i] = list.get(i);
		}
		return array;
	}
}
