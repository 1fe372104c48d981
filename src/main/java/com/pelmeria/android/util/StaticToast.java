/*
 * Shows short toasts through one lazily created shared instance that reuses a single Toast, so a
 * new message replaces the shown text instead of queuing another toast. The context from the first
 * showToast call supplies the application context for all later toasts.
 */
package com.pelmeria.android.util;

import android.content.Context;
import android.widget.Toast;

public class StaticToast {


	public StaticToast(Context context) {
		// keep the application context rather than the given one
		_context = context.getApplicationContext();
	}

	private void toast(final String msg) {
		if (_toast == null) {
			_toast = Toast.makeText(_context, msg, Toast.LENGTH_SHORT);
		} else {
			_toast.setText(msg);
			_toast.setDuration(Toast.LENGTH_SHORT);
		}

		_toast.show();
	}

	public static void showToast(Context context, int resourceId) {
		String msg = context.getString(resourceId);
		showToast(context, msg);
	}

	public static void showToast(Context context, final String msg) {
		if (_instance == null) {
			_instance = new StaticToast(context);
		}

		_instance.toast(msg);
	}


	private Context _context;
	private Toast _toast;
	private static StaticToast _instance;
}
