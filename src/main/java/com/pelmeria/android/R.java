package com.pelmeria.android;

/**
 * <p/>
 * Dummy R class.
 * <p/>
 *
 */
public final class R {
	public static final class string {
		public static final int app_name = 0x7f070050;
	}
}
