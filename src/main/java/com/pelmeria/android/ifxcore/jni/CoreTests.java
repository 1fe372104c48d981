/*
 * Loads the native ifxcore library when the class initializes and forwards both calls to native
 * code; crash drops the native result.
 */
package com.pelmeria.android.ifxcore.jni;

public class CoreTests {

	static {
		System.loadLibrary("ifxcore");
	}

	public static boolean executeTests() {
		return executeTestsNative();
	}
	
	public static void crash() {
		crashNative();
	}

	private static native boolean executeTestsNative();
	
	private static native boolean crashNative();

}
