package com.pelmeria.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.pelmeria.ifxshop.R;

public class TextEnterDialog extends AlertDialog {
	private View _view;

	/**
	 * A null message leaves the dialog without a message line.
	 */
	public TextEnterDialog(Context context, final OnTextEnteredListener listener, String title, String message) {
		super(context);
		
		setTitle(title);
		if (message != null)
			setMessage(message);
		
		// create the view with the edit text from the layout xml file, and set it to the alert dialog box
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout must hold an EditText with id edittext; the OK handler does not check for
		// null.
		_view = inflater.inflate(R.layout.edittext_with_margins, null);
		setView(_view);

		// ok button listener
		setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
			
			// The entered text is trimmed first, so the listener can receive an empty string.
			public void onClick(DialogInterface dialog, int which) {
				EditText et = (EditText)_view.findViewById(R.id.edittext);
				String text = et.getText().toString().trim(); // remove leading and trailing spaces
				listener.onTextEntered(text);
			}
		});

		// cancel button listener
		setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling does not call the listener.
				TextEnterDialog.this.cancel();
			}
		});
	}

	/**
	 * Both setters quietly do nothing if the layout has no edittext.
	 */
	public void setSelectAllonFocus(boolean b) {
		EditText et = (EditText)_view.findViewById(R.id.edittext);
		if (et != null)
			et.setSelectAllOnFocus(b);
	}
	
	public void setEditTextText(String s) {
		EditText et = (EditText)_view.findViewById(R.id.edittext);
		if (et != null) {
			et.setText(s);
			et.setSelection(et.getText().length()); // move cursor to end
		}
	}
	
	public interface OnTextEnteredListener {
		public void onTextEntered(String text);
	}
}
