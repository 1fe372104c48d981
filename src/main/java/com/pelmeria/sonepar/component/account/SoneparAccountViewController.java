/*
 * Extends the account tab's settings list so that users holding the catalog-view permission also
 * get an item for deleting PDF catalogs, added after the items the base controller supplies.
 */
package com.pelmeria.sonepar.component.account;

import android.content.Context;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.component.account.AccountViewController;
import com.pelmeria.sonepar.model.authorization.SoneparPermission;

import java.util.ArrayList;

/**
 * User account tab.
 * Seller specific view controller for user account tab.
 */
public class SoneparAccountViewController extends AccountViewController {

    @Override
    protected ArrayList<ListItem> getSettingsListItems() {
        Context context = getContext();
        ArrayList<ListItem> items = super.getSettingsListItems();

        // The permission is read on each call, so the item follows the user's current permissions.
        if (getApp().getUser_2().hasPermission(SoneparPermission.VIEW_CATALOG)) {
            items.add(new DeletePdfCatalogsListItem(context, this));
        }

        return items;
    }
}
