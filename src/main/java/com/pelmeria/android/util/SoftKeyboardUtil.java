/*
 * Shows and hides the soft keyboard for a view. The static initializer looks up
 * showSoftInputUnchecked(int, ResultReceiver) on InputMethodManager once by reflection. Showing
 * uses that method when it was found and the public showSoftInput otherwise.
 */
package com.pelmeria.android.util;

import android.content.Context;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

public class SoftKeyboardUtil {

	static private Method showSoftInputUncheckedMethod;

	static {
		try {
			showSoftInputUncheckedMethod =
					InputMethodManager.class.getMethod(
							"showSoftInputUnchecked", Integer.TYPE, ResultReceiver.class);
			showSoftInputUncheckedMethod.setAccessible(true);
		} catch (NoSuchMethodException e) {
			showSoftInputUncheckedMethod = null;
		}
	}

	public static void showKeyboard(Context context, View view) {
		IfxAssert.assertNotNull(view, "View must not be null");
		if (view != null) {
			InputMethodManager imm =
					(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			showSoftInputUnchecked(imm, view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static void hideKeyboard(Context context, View view) {
		IfxAssert.assertNotNull(view, "View must not be null");
		if (view != null) {
			InputMethodManager imm =
					(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hiding goes through the view's window token with no flags.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	// Calls the unchecked showSoftInput through reflection if available,
	// otherwise falls back to the regular showSoftInput.
	public static void showSoftInputUnchecked(InputMethodManager imm, View view, int flags) {
		if (showSoftInputUncheckedMethod != null) {
			try {
				// Any failure of the reflective call, including an exception thrown by the method
				// itself, falls through to showSoftInput, so a show request is still made.
				showSoftInputUncheckedMethod.invoke(imm, flags, null);
				return;
			} catch (Exception e) { }
		}
		imm.showSoftInput(view, flags);
	}
}
