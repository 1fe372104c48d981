/*
 * Shows a context menu when a position in a PositionListView is long-pressed. The menu offers
 * delete and, for list type 256 with list quantities enabled, a quantity-edit dialog. The clicked
 * row's PositionCellModel supplies the Position. Delete acts on the view's PositionList and saves
 * it, while quantity edits go through a PositionDialogFactory taken from the app's component
 * factory.
 */
package com.pelmeria.android.component.common.positionlists;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.pelmeria.android.App;
import com.pelmeria.android.common.contextmenu.ContextMenu;
import com.pelmeria.android.common.contextmenu.MenuItem;
import com.pelmeria.android.component.common.positionedit.PositionDialogFactory;
import com.pelmeria.android.model.authorization.Permission;
import com.pelmeria.android.model.cell.PositionCellModel;
import com.pelmeria.android.model.user.lists.PositionList;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.ifxshop.R;

/**
 * This listener handles long clicks on positions in a position list. It
 * displays a context menu.
 */
public class PositionLongClickListener implements AdapterView.OnItemLongClickListener {

    private static final boolean LOG_DEBUG = false;

    protected App _app;

    protected Context _context;

    /**
     * Creates a new PositionLongClickListener instance.
     * 
     * @param app The App instance
     * @param context The Context instance
     */
    public PositionLongClickListener(App app, Context context) {
        _app = app;
        _context = context;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view,
            int position, long id) {
    	// The cast assumes this listener is registered on a PositionListView; any other
    	// AdapterView type throws ClassCastException here.
    	final PositionListView listView = (PositionListView) adapterView;
        final PositionList positionList = listView.getPositionList();

        // An empty list or a list in edit mode leaves the long click unconsumed by returning
        // false.
        if (positionList.count() > 0 && !listView.isEditMode()) {
            Context context = _context;

            Object item = listView.getAdapter().getItem(position);
                // Rows whose adapter item is not a PositionCellModel get no menu, but the click is
                // still consumed below.
                if (item instanceof PositionCellModel) {
                    final Position pos = ((PositionCellModel) item)
                            .getPosition();

                    ContextMenu menu = new ContextMenu(context);

                    // List type 256 is the user's shopping list
                    if ((_app.getUser_2().hasPermission(Permission.UPDATE_SHOPPINGLIST)) 
                    	|| listView.getListType() != 256) {
                    	MenuItem deleteItem = menu.add(R.string.delete);
                    	// The delete entry is always added, but it is greyed out when the position
                    	// reports that it cannot be deleted.
                    	deleteItem.setEnabled(pos.isDeletable());
                    	deleteItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    		@Override
                    		public void onMenuItemClicked(MenuItem item) {
                    			positionList.deletePosition(pos);
                    			// The list is saved after every single delete, right after the
                    			// position is removed.
                    			positionList.save();
                    		}
                    	});
                    	
                    	// Quantity editing is offered only on list type 256, and only when the
                    	// hasQuantityInLists config flag is set.
                    	if (listView.getListType() == 256 && _app.getConfigBool(R.bool.hasQuantityInLists)) {
                    		
	                    	MenuItem changeQuantityItem = menu.add(R.string.change_quantity);
	                    	changeQuantityItem.setEnabled(pos.isModifiable());
	                    	changeQuantityItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
								
								@Override
								public void onMenuItemClicked(MenuItem item) {
									PositionDialogFactory positionDialogFactory = App.getInstance().getComponentFactory().createPositionDialogFactory();
									positionDialogFactory.showPositionEditDialog(_context, pos, listView.getTrackCategory(), null);
									
								}
							});
                    	}
                    	
                        menu.createDialog().show();
                    }
                }

            // True is returned whenever the list is non-empty and not in edit mode, so the long
            // click counts as handled even when no menu was shown, for example without the
            // permission on list type 256.
            return true;
        }

        return false;
    }

}
