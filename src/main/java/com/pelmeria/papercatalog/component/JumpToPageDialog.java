/*
 * Dialog that takes a typed page number and, when the book recognises it, sends a navigation event
 * for the matching page index. The keyboard's Done action and the OK button both call jump and
 * dismiss only when it succeeds. An unknown number shows a toast, clears the field and keeps the
 * dialog open. The soft keyboard is forced up on construction and hidden on dismiss.
 */
package com.pelmeria.papercatalog.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.papercatalog.R;
import com.pelmeria.papercatalog.component.model.Book;
import com.pelmeria.papercatalog.event.NavigateToPaperCatalogPageEvent;

public class JumpToPageDialog extends AlertDialog {
	private static final boolean LOG_DEBUG = false;

	private EventHandler _eventHandler;
	private Book _book;
	private EditText _editText;

	public JumpToPageDialog(Context context, Book book, EventHandler eventHandler) {
		super(context);
		setTitle(R.string.go_to);
		_book = book;
		_eventHandler = eventHandler;

		LayoutInflater factory = LayoutInflater.from(context);
		View dialogView = factory.inflate(R.layout.jump_to_page_dialog, null);
		_editText = (EditText) dialogView.findViewById(R.id.edit_text);
		// NO_EXTRACT_UI keeps input inside the dialog instead of a full-screen editor; ACTION_DONE
		// provides the key that triggers jump.
		_editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
		_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (jump()) {
						dismiss();
					}
					// Done is reported as handled even when jump fails, so it gets no further
					// default handling.
					handled = true;
				}
				return handled;
			}
		});
		// The null listeners only create the buttons: OK gets its real listener in onCreate, and
		// Cancel simply dismisses.
		setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), (DialogInterface.OnClickListener) null);
		setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), (DialogInterface.OnClickListener) null);

		setInverseBackgroundForced(true);

		setView(dialogView);
		showKeyboard();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Buttons exist only after super.onCreate. A listener set on the button itself replaces
		// the dialog's own handling, so OK no longer dismisses automatically.
		getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (jump()) {
					dismiss();
				}
			}
		});
	}

	private boolean jump() {
		boolean result = false;
		String page = _editText.getText().toString();
		// Null means the text names no page of the book. A non-null index is clamped to 0 to
		// pageCount - 1, so with 40 pages an index of 55 becomes 39 and -3 becomes 0.
		Integer jumpIndex = _book.getIndexForPageNumber(page);
		if (jumpIndex != null) {
			if(jumpIndex > _book.getPageCount()-1) {
				jumpIndex = _book.getPageCount()-1;
			}
			else if(jumpIndex < 0) {
				jumpIndex = 0;
			}
			NavigateToPaperCatalogPageEvent event = new NavigateToPaperCatalogPageEvent(jumpIndex);
			_eventHandler.handleEvent(event);
			result = true;
		} else {
			Toast toast = Toast.makeText(getContext(), R.string.please_select_valid_page, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			_editText.getText().clear();
		}
		return result;
	}

	@Override
	public void dismiss() {
		// The keyboard is hidden before super.dismiss, while the edit text still has a window
		// token.
		hideKeyboard();
		super.dismiss();
	}

	protected void showKeyboard() {
		InputMethodManager toggle = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		toggle.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(_editText.getWindowToken(), 0);
	}
}
