/*
 * Shows an alert dialog with a password field, titled for a first attempt or for a retry after a
 * wrong password. Pressing Enter in the field and tapping OK both go through onPasswordEntered,
 * which hands the trimmed text to the listener and then closes the dialog.
 */
package com.pelmeria.android.service.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pelmeria.ifxshop.R;

public class PasswordDialog extends AlertDialog {

	private OnPasswordEnteredListener _listener;
	
	public PasswordDialog(final Context context, boolean isFirstTry, OnPasswordEnteredListener listener) {
		super(context);
		
		_listener = listener;
		
		setTitle(context.getString(isFirstTry ? R.string.authentication_required : R.string.incorrect_password));
		setMessage(context.getString(R.string.continue_with_password));
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.password_dialog, null);
		setView(view);
		
		EditText editText = (EditText) view.findViewById(R.id.edit_text);
		editText.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Acts only on key release, so one Enter press triggers once; the soft keyboard is
				// hidden before the listener runs.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					onPasswordEntered();
					return true;
				}
				return false;
			}
		});
		
		
		setButton(BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onPasswordEntered();
			}
		});
	}
	
	protected void onPasswordEntered() {
		EditText editText = (EditText) findViewById(R.id.edit_text);
		// Leading and trailing spaces are removed, so "  abc " reaches the listener as "abc"; the
		// listener must be non-null because it is called without a check.
		String password = editText.getText().toString().trim();
		
		_listener.onPasswordEntered(password);
		dismiss();
	}

	public interface OnPasswordEnteredListener {
		abstract void onPasswordEntered(String password);
	}
	
}
