/*
 * Adds a collapsible search field to the delivery address screen and filters the address list as
 * the user types. getAddressList wraps the user's addresses in a SoneparSortedAddressList and
 * keeps it in a field. onAppear, the query callback and the collapse listener all filter or reset
 * that field, so they depend on getAddressList having run first, because until then it is null.
 * Every query change replaces the filter with one built from the trimmed text, and both collapsing
 * the search and reappearing clear it.
 */
package com.pelmeria.sonepar.component.account.address;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.pelmeria.android.component.account.address.AddressFilter;
import com.pelmeria.android.component.account.address.DeliveryAddressViewController;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.util.ActionBarUtil;
import com.pelmeria.android.util.SoftKeyboardUtil;
import com.pelmeria.sonepar.R;

/**
 * Address and shipping tab.
 * Seller specific view controller for delivery address views.
 */
public class SoneparDeliveryAddressViewController extends DeliveryAddressViewController
        implements SearchView.OnQueryTextListener {

    /**
     * Menu item id of the search action.
     */
    private static final int MENU_SEARCH = 101;

    /**
     * Assigned only in getAddressList, which replaces it with a new sorted wrapper on every call.
     */
    private EntityList<Address> _addressList;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Context context = getNavigationBar().getContext();

        // Each call creates a new SearchView and adds a new search item to the menu passed in.
        SearchView searchView = new SearchView(context);
        searchView.setOnQueryTextListener(this);

        Drawable icon = ActionBarUtil.getTintedActionMenuIcon(context, R.drawable.ic_btn_search);
        MenuItem item = menu.add(Menu.NONE, MENU_SEARCH, 0, R.string.search);
        item.setIcon(icon);

        MenuItemCompat.setActionView(item, searchView);
        // Show search icon if there is room, collapsible into the search view
        MenuItemCompat.setShowAsAction(item,
                MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Closing the search drops the filter so the full list shows again.
                _addressList.setFilter(null);
                return true;
            }
        });

        // The base class adds its own items after the search item.
        super.onPrepareOptionsMenu(menu);
        // Must be true to show the menu
        return true;
    }

    @Override
    protected EntityList<Address> getAddressList() {
        EntityList<Address> addressList = getApp().getUser_2().getAddressList().getEntityList();
        _addressList = new SoneparSortedAddressList(addressList);
        return _addressList;
    }

    @Override
    public void onAppear() {
        // Clears any filter left from an earlier visit before the base class shows the list.
        _addressList.setFilter(null);
        super.onAppear();
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Leading and trailing spaces are dropped, and each keystroke swaps in a new filter rather
        // than refining the old one.
        AddressFilter filter = new AddressFilter(query.trim());
        _addressList.setFilter(filter);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting only hides the keyboard, since filtering already happened as the text
        // changed. Returning true marks the submit as handled.
        SoftKeyboardUtil.hideKeyboard(getContext(), getView());
        return true;
    }
}
