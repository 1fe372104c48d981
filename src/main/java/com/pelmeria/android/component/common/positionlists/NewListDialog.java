/*
 * Asks for a name and creates a shopping list holding the given positions. Save starts disabled,
 * and the dialog itself, acting as TextWatcher, enables it only while the trimmed name is not
 * empty. On save the name is checked against the user's writable lists: a clash leads to an error
 * or to an offer to add the positions to the existing list; otherwise a new list is created. The
 * soft keyboard is shown on construction, and closing through dismiss hides it again.
 */
package com.pelmeria.android.component.common.positionlists;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.pelmeria.android.App;
import com.pelmeria.android.model.user.lists.ListUtil;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.shoppinglist.ShoppingList;
import com.pelmeria.ifxshop.R;

import java.util.List;

/**
 * This dialog allows the user to enter a list name to create a new list.
 */
public class NewListDialog extends ListDialog implements TextWatcher {

	//////////////////////////////////////////////////////////////////////////
	// Members
	//////////////////////////////////////////////////////////////////////////

	/** the edit text for the list name */
	private EditText _editText;

	//////////////////////////////////////////////////////////////////////////
	// Constructor
	//////////////////////////////////////////////////////////////////////////

	/**
	 * Constructor
	 * @param context
	 * @param positions
	 * @param sourceListType
	 */
	public NewListDialog(Context context, List<Position> positions, int sourceListType) {
		
		super(context, positions, sourceListType);
		
		setTitle(R.string.create_new_list);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.new_list_dialog, null);
	
		_editText = (EditText)view.findViewById(R.id.list_name);
		
		// set buttons
		setButton(BUTTON_POSITIVE, context.getString(R.string.save), (DialogInterface.OnClickListener) null);
		setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
		
		_editText.addTextChangedListener(this);
		setInverseBackgroundForced(true);
		setView(view);
		
		// Called in the constructor, before the dialog is shown; hideKeyboard in dismiss undoes
		// it.
		showKeyboard();
	}

	@Override
	public void dismiss() {
		// The keyboard is hidden before the window goes away, while the edit text still has a
		// window token.
		hideKeyboard();
		super.dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		Button button = getButton(DialogInterface.BUTTON_POSITIVE);
		// Disabled until onTextChanged sees a non-blank name, so Save cannot be pressed on an
		// empty field.
		button.setEnabled(false);
		
		button.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View view) {

				String listName = _editText.getText().toString();

				// create new list with the given name
				if (listName != null && listName.length() > 0) {
					// The dialog is dismissed before the follow-up dialog opens, so the keyboard
					// is gone and only the follow-up stays on screen.
					if (getList(listName) != null) {
						dismiss();
						showListAlreadyExistsDialog(listName);
					}
					else {
						App app = App.getInstance();
						
						app.getUser_2().getShoppingListManager().createShoppingList(listName, _positions);
						
						trackPositionEvent(_positions, true);
						
						dismiss();
					}
				}
				else {
					dismiss();
					showErrorDialog(getContext().getString(R.string.invalid_input));
				}				
            }
		});
	}

	//////////////////////////////////////////////////////////////////////////
	// METHODS
	//////////////////////////////////////////////////////////////////////////
	
	/**
	 * Show dialog and ask user what to do if a list name already exists.
	 * @param listName
	 */
	protected void showListAlreadyExistsDialog(final String listName) {
		
		// Without positions there is nothing to add, so a name clash is just an error; with
		// positions the user may add them to the list of that name instead.
		if (_positions == null) {
            String message = String.format(getContext().getString(R.string.list_already_exists), listName);
			showErrorDialog(message);
		}
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(R.string.list_selection);
            String message = String.format(getContext().getString(
                    R.string.add_to_existing_list_confirm), listName);
			builder.setMessage(message);
			builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The list is looked up again by name when Yes is pressed, from the manager's
                    // lists at that moment.
                    ShoppingList list = getList(listName);
                    ListUtil.copyToShoppingList(_positions, list);
                    trackPositionEvent(_positions, true);
                }
			});
			builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

				@Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // do nothing
                }
			});
			
			builder.create().show();
		}
	}

	/**
	 * Show error dialog with the given message.
	 * @param message
	 */
	private void showErrorDialog(String message) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.error);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
		});

		builder.create().show();
	}
	
	/**
	 * Return the writable shopping list with the given name.
	 * @param name
	 * @return
	 */
	private ShoppingList getList(String name) {
		
		// Searches all of the manager's lists, not a cached copy; a read-only list with the name
		// is skipped, so only a writable match is treated as a clash.
		ShoppingList list = null;
		
		App app = App.getInstance();
		
		// get old list with same name if any
		List<ShoppingList> lists = app.getUser_2().getShoppingListManager().getLists();

		for (int i = 0; i < lists.size(); i++) {
			ShoppingList l = lists.get(i);
			if (l.getName().equals(name)) {
				if (!l.isReadOnly()) {
					list = l;
					break;
				}
			}
		}

		return list;
	}
	
	protected void showKeyboard() {
		
		 InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state rather than only opening it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
	
	protected void hideKeyboard() {
		
		// hide soft keyboard
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(_editText.getWindowToken(), 0);
	}
	
	//////////////////////////////////////////////////////////////////////////
	// TextWatcher INTERFACE
	//////////////////////////////////////////////////////////////////////////

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// do nothing
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Trimming keeps Save disabled for a name of only spaces, for example "  " gives empty
		// true.
		boolean empty = s.toString().trim().isEmpty();
		getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(!empty);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// do nothing
	}
}
