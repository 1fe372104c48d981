/*
 * Builds an error dialog about external storage. Its OK button, and the back key mapped to that
 * button, finishes the given activity through the app. A static flag shared by all instances stops
 * a second such dialog from opening while one is shown: show sets the flag and dismissal clears
 * it.
 */
package com.pelmeria.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelmeria.android.App;
import com.pelmeria.android.common.AlertDialogBuilder;
import com.pelmeria.ifxshop.R;

public class ExternalStorageErrorDialogBuilder
		extends AlertDialogBuilder
		implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
	
	private static boolean _showing = false;

	private App _app;
	private Activity _activity;
	
	public ExternalStorageErrorDialogBuilder(App app, Activity activity) {
		super(activity);
		
		_app = app;
		_activity = activity;
		
		setTitle(R.string.error);
		setMessage(activity.getString(R.string.sdcard_error));
		setPositiveButton(R.string.ok, this);
		setBackKeyAsButtonClick(DialogInterface.BUTTON_POSITIVE);
	}
	
	@Override
	public AlertDialog show() {
		// Returns null when another instance's dialog is still open, so callers must expect a null
		// result.
		AlertDialog dialog = null;
		if (! _showing) {
			_showing = true;
			dialog = super.show();
			dialog.setOnDismissListener(this);
		}
		return dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		_app.finish(_activity);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		_showing = false;
	}
}
