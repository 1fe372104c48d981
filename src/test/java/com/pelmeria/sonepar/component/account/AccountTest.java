/*
 * Logs bertil in, opens the account tab and compares its rows with the list that bertil's
 * permissions allow. The tab bar is read by reflection from the main activity, and the account
 * screen is the navigation controller's current view controller.
 */
package com.pelmeria.sonepar.component.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pelmeria.android.ShopApp;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.tabbar.TabBarController;
import com.pelmeria.ifxshop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The rows of the account tab follow the permissions that the login service gives the user
 * (anna's and the anonymous user's rows: LoginLogoutTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    @Test
    public void rowsFollowTheUsersPermissions() throws Exception {
        // bertil reads the catalog and gross prices; no lists, orders or net prices
        Activity main = _shopApp.start("bertil", "kabel456");
        main.getWindow().getDecorView().findViewWithTag("account").performClick();
        ShopApp.settle();
        // The tab bar sits in a private field of the main activity, so it is read by reflection.
        TabBarController tabs = ReflectionHelpers.getField(main, "_viewController");
        NavigationController nav = (NavigationController) tabs.getCurrentViewController();
        // Class equality, not instanceof, so the account screen must be exactly this class.
        assertEquals(SoneparAccountViewController.class, nav.getCurrentViewController().getClass());
        ListView list = (ListView) nav.getCurrentViewController().getView().findViewById(R.id.list);
        // The order is part of the check. Rows with a detail read "title | detail", such as "Log
        // out | bertil".
        assertEquals(Arrays.asList("Account", "Log out | bertil", "Country / shop | Elgrossen Stockholm", "Delivery addresses",
                "Settings", "Price display | Gross price", "Info", "Delete PDF catalogs"), ShopApp.rows(list));
    }
}
