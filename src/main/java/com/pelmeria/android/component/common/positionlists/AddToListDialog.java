/*
 * Lets the user either put the given positions into a new shopping list named in a text field, or
 * add them to one of the user's writable lists picked from radio buttons built at construction.
 * The constructor collects the non-read-only lists into _lists and sorts them. It gives each radio
 * button its index in _lists as id, so the checked id later reads straight back as a list. Three
 * listeners keep the new-list button and the list group mutually exclusive, with _clearing shared
 * between them. The save handler is attached in onCreate, after the base dialog has made its
 * buttons, and a name matching an existing writable list leads to a second confirmation dialog.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelmeria.android.App;
import com.pelmeria.android.model.user.lists.ListUtil;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.shoppinglist.ShoppingList;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A dialog for handling selection of a list.
 * Depending on selection of radio buttons and input, a list will either
 * be created or an existing one updated.
 */
public class AddToListDialog extends ListDialog {

	//////////////////////////////////////////////////////////////////////////
	// Constants
	//////////////////////////////////////////////////////////////////////////

    private static final boolean LOG_DEBUG = false;

    //////////////////////////////////////////////////////////////////////////
	// Members
	//////////////////////////////////////////////////////////////////////////

    private RadioButton _radioButton;
	private RadioGroup _radioGroup;
	private EditText _editText;
	
	// set while the radio group is cleared because the new list button got checked
	private boolean _clearing = false;

    /**
     * Writable lists in display order; a radio button's id is its index here, so this order must
     * stay as it was when the buttons were built.
     */
    private ArrayList<ShoppingList> _lists;

    private App _app = App.getInstance();

	//////////////////////////////////////////////////////////////////////////
	// Constructor
	//////////////////////////////////////////////////////////////////////////

	/**
	 * Constructor
	 */
	public AddToListDialog(Context context, List<Position> positions, int sourceListType) {
		
		super(context, positions, sourceListType);

		setTitle(R.string.list_selection);

		// create custom views
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.add_to_list_dialog, null);
	
		_radioButton = (RadioButton)view.findViewById(R.id.radio);
		_radioGroup = (RadioGroup)view.findViewById(R.id.list_selection);
		_editText = (EditText)view.findViewById(R.id.list_name);
		
		// Checking the new-list button unchecks every list in the group; _clearing is set first to
		// mark that the group change which follows comes from this button.
		_radioButton.setOnCheckedChangeListener(
				new RadioButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							_clearing = true;
							_radioGroup.clearCheck();
						}
					}
				});
		
		_radioGroup.setOnCheckedChangeListener(
				new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Picking a list unchecks the new-list button, unless the change comes
						// from the clear started above; every group callback resets _clearing so
						// it covers only one change.
						if (checkedId != -1) {
							if (!_clearing) {
								_radioButton.setChecked(false);
							}
						}
						if (_clearing) {
							_clearing = false;
						}
					}
				});
		
		_editText.addTextChangedListener(
				new TextWatcher() {
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						// do nothing
					}

					// Any edit of the name, even deleting text, moves the choice to the new-list
					// button: the group is cleared and the button checked, which in turn runs the
					// button listener above.
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						_radioGroup.clearCheck();
						_radioButton.setChecked(true);
					}

					public void afterTextChanged(Editable s) {
						// do nothing
					}
				});
		
		_lists = new ArrayList<ShoppingList>();
		
		// Read-only lists are left out, so only lists that can take positions are offered and
		// later matched by name.
		for (ShoppingList list : _app.getUser_2().getShoppingListManager().getLists()) {
			if (!list.isReadOnly()) {
                _lists.add(list);
            }
		}
		
		// With no writable list the text2 view is hidden; the group then stays empty and only the
		// new-list path is left.
		if (_lists.size() == 0) {
			view.findViewById(R.id.text2).setVisibility(View.GONE);
		}
		
		Comparator<ShoppingList> comparator = _app.getComponentFactory().createShoppingListComparator();
		
		Collections.sort(_lists, comparator);
		
		// Ids are the indices 0..n-1: with three sorted lists A, B, C, checking C gives id 2, and
		// _lists.get(2) returns C in the save handler.
		for (int i = 0; i < _lists.size(); i++) {
			ShoppingList list = _lists.get(i);

			// create radio button and add it to radiogroup
			RadioButton radioButton = new RadioButton(context);
			radioButton.setText(list.getName());
			radioButton.setId(i);
			_radioGroup.addView(radioButton);
		}
		
		// set buttons
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
		};
		// The no-op listeners only make the base dialog create the buttons; the real save
		// behaviour is set on the button view in onCreate.
		setButton(BUTTON_POSITIVE, context.getString(R.string.save), onClickListener);
		setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), onClickListener);
		setInverseBackgroundForced(true);
		setView(view);
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getButton returns a view only after super.onCreate; replacing its click listener here
		// skips the dialog's own auto-dismiss, so dismiss is called explicitly below.
		getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {

    					String newListName = _editText.getText().toString();
    					int checkedId = _radioGroup.getCheckedRadioButtonId();
    					
    					// create new list with selected positions
    	    			if (_radioButton.isChecked() && newListName != null && newListName.length() > 0) {
	    					// An existing writable list with the same name is not duplicated; the
	    					// user is asked instead whether to add to it.
	    					if (getList(newListName) != null) {
	    						showListAlreadyExistsDialog(newListName);
	    					}
	    					else {
	    						_app.getUser_2().getShoppingListManager().createShoppingList(newListName, _positions);
	    						
	    						trackPositionEvent(_positions, true);
	    					}
    	    			}
    	    			// add positions to existing list
    	    			else if (checkedId != -1) {
    	    				ShoppingList list = _lists.get(checkedId);
    	    				addPositionsToList(_positions, list);
    	    			}

    					// Runs on every path, also after the confirmation dialog has been shown;
    					// that is a separate dialog and stays open.
    					dismiss();
                    }
                });
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// HELPERS
	//////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Show dialog and ask user what to do if a list name already exists.
	 * @param listName
	 */
	protected void showListAlreadyExistsDialog(final String listName) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.list_selection);
        String message = String.format(getContext().getString(
                R.string.add_to_existing_list_confirm), listName);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ShoppingList list = getList(listName);
                addPositionsToList(_positions, list);
            }
		});
		builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
		});
		
		builder.create().show();
	}
	
	/**
	 * Looks only in _lists, so read-only lists with the same name are not found; returns the first
	 * exact, case-sensitive name match, or null.
	 */
	private ShoppingList getList(String name) {
		
		ShoppingList list;
		
		for (int i = 0; i < _lists.size(); i++) {
			list = _lists.get(i);
			if (list.getName().equals(name)) {
				return list;
			}
		}

		return null;
	}
	
	/**
	 * Add the given positions to the given shopping list.
	 * @param positions
	 * @param list
	 */
	private void addPositionsToList(List<Position> positions, ShoppingList list) {
		// Adding to an existing list is tracked with newList false, unlike list creation in the
		// save handler.
		ListUtil.copyToShoppingList(positions, list);
		
		trackPositionEvent(positions, false);
	}
}
