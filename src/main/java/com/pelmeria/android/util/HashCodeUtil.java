package com.pelmeria.android.util;

import java.lang.reflect.Array;

/**
 * Helpers for hashCode implementations. Start with a seed (the callers use 23) and feed each
 * field in turn: <code>result = HashCodeUtil.hash(result, _field);</code>
 */
public final class HashCodeUtil {
	private HashCodeUtil() { }

	private static final int ODD_PRIME_NUMBER = 37;

	public static int hash(int seed, boolean value) {
		// For example hash(23, 5) = 37 * 23 + 5 = 856.
		return firstTerm(seed) + (value ? 1 : 0);
	}

	public static int hash(int seed, int value) {
		return firstTerm(seed) + value;
	}

	public static int hash(int seed, long value) {
		// Folds the high 32 bits into the low ones, as Long.hashCode does.
		return firstTerm(seed) + (int) (value ^ (value >>> 32));
	}

	/**
	 * A null object counts as 0; the elements of an array are hashed one by one, so arrays with
	 * equal contents hash alike.
	 */
	public static int hash(int seed, Object object) {
		int result = seed;
		if (object == null) {
			result = hash(result, 0);
		} else if (!object.getClass().isArray()) {
			result = hash(result, object.hashCode());
		} else {
			int length = Array.getLength(object);
			for (int i = 0; i < length; i++) {
				// Elements are fed as objects, so nested arrays are hashed element by element. An
				// empty array leaves the seed unchanged.
				result = hash(result, Array.get(object, i));
			}
		}
		return result;
	}

	private static int firstTerm(int seed) {
		return ODD_PRIME_NUMBER * seed;
	}
}
