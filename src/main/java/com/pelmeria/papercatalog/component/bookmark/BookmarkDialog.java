/*
 * Lets the user name or rename a bookmark in a single-line field and saves it through the book.
 * The keyboard's Done action and the Save button both copy the text into the bookmark and call the
 * book's save; Cancel closes without changes. The keyboard is forced open when the dialog is
 * built. It is hidden in dismiss while the field still has its window token.
 */
package com.pelmeria.papercatalog.component.bookmark;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmeria.papercatalog.R;
import com.pelmeria.papercatalog.component.model.Book;

/*
 * A dialog to enter the name of a bookmark.
 */
public class BookmarkDialog extends AlertDialog {
	/**
	 * Kept only so hideKeyboard can reach the field's window token.
	 */
	private EditText _editText;
	
	public BookmarkDialog(Context context, Book book, com.pelmeria.papercatalog.resources.Bookmark bookmark, String title) {
		super(context);
		init(context, book, bookmark, title);
	}
	
	private void init(final Context context, final Book book, final com.pelmeria.papercatalog.resources.Bookmark bookmark, String title) {
		final View view = LayoutInflater.from(context).inflate(R.layout.edit_text_dialog, null);
		final EditText editText = (EditText) view.findViewById(R.id.edit_text);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
		    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		        boolean handled = false;
		        if (actionId == EditorInfo.IME_ACTION_DONE) {
		            // Done saves and then dismisses explicitly, because an editor action, unlike
		            // the dialog buttons, does not close the dialog on its own.
		            BookmarkDialog.this.done(editText, book, bookmark);
		            BookmarkDialog.this.dismiss();
		            handled = true;
		        }
		        return handled;
		    }
		});
		// Prefills the current name; select-all-on-focus lets typing replace it at once.
		editText.setText(bookmark.getName());
		editText.setSingleLine();
		editText.setSelectAllOnFocus(true);
		setTitle(title);
		setView(view);
		setButton(AlertDialog.BUTTON_NEUTRAL, context.getString(R.string.save), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				done(editText, book, bookmark);
			}
		});
		setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// noop
			}
		});
		_editText = editText;
		showKeyboard();
	}
	
	private void done(EditText editText, Book book, com.pelmeria.papercatalog.resources.Bookmark bookmark) {
		CharSequence text = editText.getText();
		// An empty field still yields non-null text, so an empty name is passed to setName and
		// saved.
		if (text != null) {
			bookmark.setName(text.toString());
			book.saveBookmark(bookmark);
		}
	}
	
	@Override
	public void dismiss() {
		// The keyboard is hidden before super.dismiss, while the field is still attached and its
		// window token is valid.
		hideKeyboard();
		super.dismiss();
	}

	protected void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggling forces the keyboard open while the dialog is being built, before show is
		// called.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
	
	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(_editText.getWindowToken(), 0);
	}
}
