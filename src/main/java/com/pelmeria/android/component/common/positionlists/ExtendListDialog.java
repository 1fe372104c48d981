/*
 * Shows the user's writable shopping lists, sorted by name, in a single-choice ListView, and on
 * save copies the given positions into the picked list. The adapter rows are added in _lists
 * order, so the checked row position indexes straight into _lists. The save handler is set on the
 * button in onCreate, so the dialog stays open until a list is picked.
 */
package com.pelmeria.android.component.common.positionlists;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelmeria.android.App;
import com.pelmeria.android.model.user.lists.ListUtil;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.shoppinglist.ShoppingList;
import com.pelmeria.android.util.DisplayUtil;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A dialog for selecting an existing list to extend with the source positions.
 */
public class ExtendListDialog extends ListDialog {

	//////////////////////////////////////////////////////////////////////////
	// Constants
	//////////////////////////////////////////////////////////////////////////

    private static final boolean LOG_DEBUG = false;

    //////////////////////////////////////////////////////////////////////////
	// Members
	//////////////////////////////////////////////////////////////////////////

	private ListView _listView;
	/**
	 * Writable lists in the same order as the adapter rows; kept so a checked row position maps
	 * back to its list.
	 */
	private ArrayList<ShoppingList> _lists;
	
	//////////////////////////////////////////////////////////////////////////
	// Constructor
	//////////////////////////////////////////////////////////////////////////

	/**
	 * Constructor
	 */
	public ExtendListDialog(Context context, List<Position> positions, int sourceListType) {
		
		super(context, positions, sourceListType);
		
		App app = App.getInstance();

		setTitle(R.string.extend_list);
		
		_lists = new ArrayList<ShoppingList>();
		
		// Read-only lists are skipped, so they can never be picked for extending.
		for (ShoppingList list : app.getUser_2().getShoppingListManager().getLists()) {
			if (!list.isReadOnly()) {
                _lists.add(list);
            }
		}
		
		Collections.sort(_lists, new ShoppingList.NameComparator());

		// lists view container
		_listView = new ListView(context);

        // 5 dp of horizontal padding, converted to pixels for this screen's density.
        int padding = DisplayUtil.dipToPixel(context, 5);
        _listView.setPadding(padding, 0, padding, 0);
		_listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			
		// Rows use the platform's single-choice row layout, which shows the check state kept by
		// CHOICE_MODE_SINGLE.
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                context, android.R.layout.simple_list_item_single_choice);
		for (ShoppingList list : _lists) {
			adapter.add(list.getName());
		}
		_listView.setAdapter(adapter);
		
		// set buttons
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
		};
		// The no-op listeners just make the buttons appear; Cancel closes the dialog through the
		// default button handling, and Save is rewired in onCreate.
		setButton(BUTTON_POSITIVE, context.getString(R.string.save), onClickListener);
		setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), onClickListener);
		setInverseBackgroundForced(true);
		setView(_listView);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set after super.onCreate, when the button exists; this listener replaces the default
		// one, so the dialog no longer closes by itself on Save.
		getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
	                new View.OnClickListener() {
	                    public void onClick(View view) {

	    					int position = _listView.getCheckedItemPosition();
	    					
	    					ShoppingList list = null;
	    					
	    					// INVALID_POSITION means no row is checked; then nothing is added and
	    					// the dialog stays open, so Save does nothing until a list is picked.
	    					if (position != ListView.INVALID_POSITION) {
	    						list = _lists.get(position);
	    					}
	    					
	    					if (list != null) {
		    					addPositionsToList(_positions, list);
		    					
		    					dismiss();
	    					}
	                    }
	                });
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// HELPERS
	//////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Add the given positions to the given shopping list.
	 * @param positions
	 * @param list
	 */
	private void addPositionsToList(List<Position> positions, ShoppingList list) {
		// Copies via ListUtil and reports the change as an addition to an existing list (newList
		// false).
		ListUtil.copyToShoppingList(positions, list);
		
		trackPositionEvent(positions, false);
	}
}
