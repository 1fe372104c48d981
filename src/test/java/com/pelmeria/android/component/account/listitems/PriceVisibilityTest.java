/*
 * Tests the price display setting of the account tab. openPriceDisplay finds the setting's row by
 * its text prefix, clicks it through the list and returns the dialog's view. accountList reaches
 * that list by reflection into the main activity's tab bar. prices flattens the shown texts for
 * substring checks. One test turns both switches off and sees the row summary and the article list
 * lose the price; the other checks that a user allowed gross prices only is offered just that
 * switch.
 */
package com.pelmeria.android.component.account.listitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import com.pelmeria.android.ShopApp;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.tabbar.TabBarController;
import com.pelmeria.ifxshop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The price display setting of the account tab, its switches as the user's price permissions
 * allow, and the prices of the article list that follow it.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceVisibilityTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /** Taps the price display row of the account tab and returns the dialog's view. */
    public static View openPriceDisplay(Activity main) throws Exception {
        main.getWindow().getDecorView().findViewWithTag("account").performClick();
        ShopApp.settle();
        ListView list = accountList(main);
        // The position is looked up by text because the set of rows depends on the login state.
        int row = ShopApp.rows(list).indexOf(priceDisplayRow(list));
        // performItemClick needs a row view, so the adapter builds one for that position instead
        // of relying on a view on screen.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        ShopApp.settle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static ListView accountList(Activity main) {
        // The activity's private _viewController field holds the tab bar; the top screen of the
        // current tab's navigation stack holds the list.
        TabBarController tabs = ReflectionHelpers.getField(main, "_viewController");
        View screen = ((NavigationController) tabs.getCurrentViewController()).getCurrentViewController().getView();
        return (ListView) screen.findViewById(R.id.list);
    }

    private static String priceDisplayRow(ListView list) {
        for (String row : ShopApp.rows(list)) {
            // A row's text joins label and summary, as in "Price display | No prices", so the
            // prefix finds the row whatever the current setting.
            if (row.startsWith("Price display")) {
                return row;
            }
        }
        return null;
    }

    /** The shown texts, the currency formatter's no-break spaces as plain ones. */
    private static String prices(View root) {
        // For example "12,90 kr" with a no-break space becomes "12,90 kr" with a plain one, so
        // tests can write prices with ordinary spaces.
        return ShopApp.texts(root).toString().replace('\u00a0', ' ');
    }

    @Test
    public void hidingPricesHidesThemInTheArticleList() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        View root = main.getWindow().getDecorView();
        ShopApp.click(root, "Kabel och ledning");
        ShopApp.settle();
        ShopApp.click(root, "Installationskabel");
        // Waits for the logged-in price before the setting is changed, so its later absence is
        // caused by the change.
        ShopApp.await(() -> prices(root).contains("12,90 kr"));

        View dialog = openPriceDisplay(main);
        assertEquals("Price display | Gross and net price", priceDisplayRow(accountList(main)));
        ((Switch) dialog.findViewById(R.id.switch_gross_price)).setChecked(false);
        ((Switch) dialog.findViewById(R.id.switch_net_price)).setChecked(false);
        // The switch changes take effect only when the dialog is confirmed.
        ShopApp.click(dialog, "OK");
        ShopApp.settle();
        assertEquals("Price display | No prices", priceDisplayRow(accountList(main)));

        root.findViewWithTag("catalog").performClick();
        ShopApp.settle();
        // Waits for the list to show again, with the article name as its third text, before
        // checking that the price is gone.
        ShopApp.awaitEquals("Installationskabel EKK Light 3G1,5", () -> ShopApp.texts(root).get(2));
        assertFalse(prices(root).contains("12,90 kr"));
    }

    @Test
    public void onlyThePermittedPricesCanBeShown() throws Exception {
        // bertil may read gross prices only
        Activity main = _shopApp.start("bertil", "kabel456");
        // Only the gross switch sits between the dialog's title and its buttons; the net switch is
        // not offered.
        assertEquals(Arrays.asList("Price display", "Gross price", "Cancel", "OK"), ShopApp.texts(openPriceDisplay(main)));
    }
}
