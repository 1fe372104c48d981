/*
 * Adds Edit and Done action items to the tablet order detail menu, both always shown in the action
 * bar.
 */
package com.pelmeria.sonepar.component.account.orderdetail;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;

import com.pelmeria.sonepar.R;

public class SoneparTabletOrderDetailViewController extends SoneparOrderDetailViewController {
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		_editMenuItem = menu.add(Menu.NONE, 101, Menu.FIRST, R.string.edit);
        MenuItemCompat.setShowAsAction(_editMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		// Menu.FIRST+1 orders Done after Edit, and both fields are set before updateMenuItems
		// runs; returning true lets the menu be displayed.
		_doneMenuItem = menu.add(Menu.NONE, 102, Menu.FIRST+1, R.string.done);
        MenuItemCompat.setShowAsAction(_doneMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		updateMenuItems();
		return true;
	}
}
