/*
 * Checks the home screen's horizontal fast-access row: which entries a user sees and which screen
 * each entry opens. The helpers build cells straight from the row's adapter rather than from
 * laid-out children, so they also reach entries that would be off screen. Most entries push a
 * screen onto the navigation stack and are undone with back. The store locator opens in a
 * full-screen dialog instead and is found among the shown dialogs.
 */
package com.pelmeria.sonepar.component.world.fastaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.android.ShopApp;
import com.pelmeria.android.common.dialog.FullscreenViewControllerDialog;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.widget.HorizontalListView;
import com.pelmeria.android.component.account.shoppinglist.ShoppingListViewController;
import com.pelmeria.android.component.search.attribute.AttributeSearchViewController;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.component.search.QuickAddViewController;
import com.pelmeria.sonepar.se.component.order.SoneparSETabbedOrdersViewController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The fast-access row of the home screen opens the text search, the quick add, the store locator,
 * the shopping lists and the orders; lists and orders only for a user who may read them.
 */
@RunWith(RobolectricTestRunner.class)
public class FastAccessTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /** The titles of the row's cells, scrolled or not. */
    private static List<String> titles(HorizontalListView row) {
        List<String> titles = new ArrayList<>();
        // Each cell is a fresh view from the adapter, so the loop covers every entry, not only the
        // visible ones.
        for (int i = 0; i < row.getAdapter().getCount(); i++) {
            View cell = row.getAdapter().getView(i, null, row);
            titles.add(((TextView) cell.findViewById(R.id.text_below_image)).getText().toString());
        }
        return titles;
    }

    /** Taps the cell with the title, as a user does after scrolling the row to it. */
    private static void tap(HorizontalListView row, String title) throws Exception {
        // An absent title gives -1; callers pass only titles the row shows.
        int position = titles(row).indexOf(title);
        // performItemClick runs the row's item listener with a freshly built cell, as a tap would.
        row.performItemClick(row.getAdapter().getView(position, null, row), position, row.getAdapter().getItemId(position));
        ShopApp.settle();
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        NavigationController nav = ShopApp.navigation(_shopApp.start("anna", "elektro123"));
        HorizontalListView row = (HorizontalListView) nav.getCurrentViewController().getView().findViewById(R.id.fast_access_list);
        assertEquals("[Search, E-number, Stores, Lists, Orders]", titles(row).toString());

        // Screens and entries are parallel arrays; Stores is left out because it opens a dialog,
        // not a screen.
        Class<?>[] screens = { AttributeSearchViewController.class, QuickAddViewController.class,
                ShoppingListViewController.class, SoneparSETabbedOrdersViewController.class };
        String[] entries = { "Search", "E-number", "Lists", "Orders" };
        for (int i = 0; i < entries.length; i++) {
            tap(row, entries[i]);
            // The entry's name is the failure message, so a mismatch names the entry.
            assertEquals(entries[i], screens[i], nav.getCurrentViewController().getClass());
            // Going back puts the home screen on top again before the next entry is tapped.
            nav.back(false);
        }

        // the store locator opens above the tabs
        tap(row, "Stores");
        Dialog locator = null;
        // Every shown dialog is scanned and the last full-screen one that is still showing is
        // kept, since older dialogs stay in Robolectric's list.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof FullscreenViewControllerDialog && dialog.isShowing()) {
                locator = dialog;
            }
        }
        assertTrue(ShopApp.texts(locator.getWindow().getDecorView()).contains("Store locator"));
    }

    @Test
    public void userWhoMayNotReadListsAndOrdersGetsNoSuchEntries() throws Exception {
        NavigationController nav = ShopApp.navigation(_shopApp.start("bertil", "kabel456"));
        HorizontalListView row = (HorizontalListView) nav.getCurrentViewController().getView().findViewById(R.id.fast_access_list);

        // A user without read rights keeps three entries; Lists and Orders are dropped.
        assertEquals("[Search, E-number, Stores]", titles(row).toString());
    }
}
