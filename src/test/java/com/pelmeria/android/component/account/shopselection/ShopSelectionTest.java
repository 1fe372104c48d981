/*
 * Tests changing the shop in the account tab. Before each test, a second shop is added to the
 * server's shared shop list. openShopList walks to the shop selection screen and returns its list,
 * and cancelLogin dismisses the login dialog that the change brings up. In the first test the user
 * is logged out, the server session ends, and the app asks for StartActivity again and comes back
 * with shop 200's data. In the second test the server is stopped, the sync fails, shop 100 stays
 * selected and nothing restarts.
 */
package com.pelmeria.android.component.account.shopselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelmeria.android.App;
import com.pelmeria.android.ShopApp;
import com.pelmeria.android.StartActivity;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.tabbar.TabBarController;
import com.pelmeria.android.resources.DomainType;
import com.pelmeria.android.resources.shop.ShopConfiguration;
import com.pelmeria.android.resources.shop.ShopConfigurationList;
import com.pelmeria.android.service.login.LoginDialog;
import com.pelmeria.ifxshop.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Another shop chosen in the account tab: the user is logged out, the new shop is synced and
 * the app starts again with its data; a failed sync keeps the old shop.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopSelectionTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /** The server's shop list gets the second shop of its data, whose language is not the device's. */
    @Before
    public void addSecondShop() {
        // The shop list sits in the shared section of the server data, first entry, under key "0";
        // the cast relies on that entry being a ShopConfigurationList.
        ShopConfigurationList shops = (ShopConfigurationList) _shopApp.getServer().getData().getSection("shared").get(0).get("0");
        // The array has a fixed length, so it is copied into one a slot longer; the new last slot
        // is null until the next line fills it.
        ShopConfiguration[] list = Arrays.copyOf(shops.getShopConfigurations(), shops.getShopConfigurations().length + 1);
        // Language "nb" gives shop 200 its own texts, such as "Kabel og ledning" where the first
        // shop has "Kabel och ledning", which the restart check relies on.
        list[list.length - 1] = new ShopConfiguration(200, DomainType.PRIVATE, "NO", "nb", "Elgrossen Oslo");
        shops.setShopConfigurations(list);
    }

    /** Opens the shop list from the account tab. */
    private static ListView openShopList(Activity main) throws Exception {
        View root = main.getWindow().getDecorView();
        root.findViewWithTag("account").performClick();
        ShopApp.settle();
        ShopApp.click(root, "Country / shop");
        ShopApp.settle();
        TabBarController tabs = ReflectionHelpers.getField(main, "_viewController");
        NavigationController nav = (NavigationController) tabs.getCurrentViewController();
        // Fails at this point if the row did not open the selection screen, before a list is read
        // from the wrong screen.
        assertTrue(nav.getCurrentViewController() instanceof ShopSelectionViewController);
        return (ListView) nav.getCurrentViewController().getView().findViewById(R.id.list);
    }

    /** Cancels the login that the shop change asks for, then lets the sync run. */
    private static void cancelLogin() throws Exception {
        // The shop change opens the login dialog; cancelling it lets the change go on with no user
        // logged in.
        ShopApp.awaitDialog(LoginDialog.class).findViewById(R.id.cancel_button).performClick();
        ShopApp.settle();
    }

    @Test
    public void otherShopLogsOutSyncsAndRestartsWithItsData() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        String session = App.getInstance().getUser_2().getSessionId();
        ListView list = openShopList(main);
        ShopApp.awaitEquals(Arrays.asList("Elgrossen Stockholm", "Elgrossen Oslo"), () -> ShopApp.rows(list));
        // Row 0, Elgrossen Stockholm, is checked as the current shop before the change.
        assertEquals(0, list.getCheckedItemPosition());

        ShopApp.click(main.getWindow().getDecorView(), "Elgrossen Oslo");
        ShopApp.await(() -> !App.getInstance().getUser_2().isLoggedIn());
        ShopApp.await(() -> _shopApp.getServer().getSessionUser(session) == null);
        cancelLogin();

        // the app starts again half a second after the sync
        ShopApp.await(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        Intent restart = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
        // Robolectric does not launch the started activity, so the test starts the app again
        // itself; the chosen shop must have survived that start.
        Activity restarted = _shopApp.start(null, null);
        assertEquals(200, App.getInstance().getUser_2().getSelectedShopId());
        ShopApp.await(() -> ShopApp.texts(restarted.getWindow().getDecorView()).contains("Kabel og ledning"));
    }

    @Test
    public void failedSyncKeepsTheShop() throws Exception {
        Activity main = _shopApp.start(null, null);
        ListView list = openShopList(main);
        // Stopped only after the list is open, so that just the new shop's sync fails.
        _shopApp.getServer().stop();

        ShopApp.click(main.getWindow().getDecorView(), "Elgrossen Oslo");
        ShopApp.settle();
        cancelLogin();
        // Dismisses the dialog that follows the failed sync.
        ShopApp.answer("OK");

        // 100 is the first shop's id: the selection service keeps it, and the list still checks
        // row 0.
        assertEquals(100, App.getInstance().getShopSelectionService().getSelectedShopId());
        assertEquals(0, list.getCheckedItemPosition());
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());
    }
}
