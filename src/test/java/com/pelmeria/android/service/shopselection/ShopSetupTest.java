package com.pelmeria.android.service.shopselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.pelmeria.android.App;
import com.pelmeria.android.ShopApp;
import com.pelmeria.android.StartActivity;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.resources.DomainType;
import com.pelmeria.android.resources.shop.ShopConfiguration;
import com.pelmeria.android.resources.shop.ShopConfigurationList;
import com.pelmeria.android.service.login.LoginDialog;
import com.pelmeria.ifxshop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Arrays;

import stubs.server.Server;

/**
 * The first start: with several shops the user picks one from a list, then the app logs in (here
 * cancelled), syncs the shop and opens the main activity. Without a network it offers a retry; a
 * failed initial sync ends the start without a shop.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopSetupTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /** Waits for an alert that shows the text and returns it. */
    private static AlertDialog awaitAlert(int textId) throws Exception {
        // Looked up by its text, since several alerts of the same class occur during the start.
        return (AlertDialog) ShopApp.awaitDialog(App.getInstance().getString(textId));
    }

    @Test
    public void firstStartAsksForTheShop() throws Exception {
        // the server's shop list gets a second shop, whose language is not the device's
        ShopConfigurationList shops = (ShopConfigurationList) _shopApp.getServer().getData().getSection("shared").get(0).get("0");
        // The array is one element longer to hold the new shop. The server's data is changed in
        // place before the app asks for the list.
        ShopConfiguration[] list = Arrays.copyOf(shops.getShopConfigurations(), shops.getShopConfigurations().length + 1);
        list[list.length - 1] = new ShopConfiguration(101, DomainType.PRIVATE, "NO", "nb", "Elgrossen Oslo");
        shops.setShopConfigurations(list);

        // The start must begin only after the list has changed, since it fetches the list from the
        // server.
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        AlertDialog choice = awaitAlert(R.string.shop_selection);
        ListView shopList = choice.getListView();
        assertEquals(2, shopList.getCount());
        // The existing shop keeps position 0, and the added one follows at 1.
        assertEquals("Elgrossen Oslo", shopList.getItemAtPosition(1));
        // Position 0 is the existing shop, whose id 100 is checked at the end.
        shopList.performItemClick(shopList.getChildAt(0), 0, 0);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ShopApp.awaitDialog(LoginDialog.class).findViewById(R.id.cancel_button).performClick();
        ShopApp.awaitStarted(App.getInstance().getComponentFactory().getMainActivityClass().asSubclass(Activity.class));
        assertEquals(100, App.getInstance().getShopSelectionService().getSelectedShopId());
    }

    @Test
    public void withoutNetworkOffersRetry() throws Exception {
        // The rule's server is stopped, so the start finds no network.
        _shopApp.getServer().stop();
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        AlertDialog retry = awaitAlert(R.string.no_network_connection);

        // A server must answer again before the retry, or the login dialog would not come up. It
        // is stopped in finally, so no later test meets it.
        Server server = new Server(8089, new File("stubs/server/data"));
        try {
            retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShopApp.awaitDialog(LoginDialog.class);
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedInitialSyncClosesStartWithoutShop() throws Exception {
        // Every sync gets 503 Service Unavailable. -1 sends no response body.
        _shopApp.getServer().addHandler("/sync", exchange -> {
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_UNAVAILABLE, -1);
            exchange.close();
        });
        StartActivity start = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        LoginDialog login = ShopApp.awaitDialog(LoginDialog.class);
        ((EditText) login.findViewById(R.id.login_name)).setText("anna");
        ((EditText) login.findViewById(R.id.login_password)).setText("elektro123");
        login.findViewById(R.id.login_button).performClick();

        // the error dialog's OK gives up: the user's data, never synced, is cleared, the shop
        // change is rolled back, and the start screen closes
        awaitAlert(R.string.maintenance_mode).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Finishing is set once the give-up is handled, so the test waits for it.
        ShopApp.await(start::isFinishing);
        User user = App.getInstance().getUser_2();
        assertFalse(user.isLoggedIn());
        // The rollback resets the selected shop to AUTOSENSE_SHOPID.
        assertEquals(App.AUTOSENSE_SHOPID, user.getSelectedShopId());
    }
}
