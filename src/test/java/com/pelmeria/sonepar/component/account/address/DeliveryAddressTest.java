/*
 * Tests the delivery address screens of the account tab. Helpers open the list, start a new
 * address, fill its fields by position, save through the menu, and read and close the dialog shown
 * last. serverAddresses asks the local test server for the user's stored addresses over HTTP and
 * decodes them with the server's own ADDRESS resource. The tests cover a rejected postal code, an
 * unchanged saved address, a missing field, an offline server, a filter on an address without a
 * postal address, and a user without the create permission.
 */
package com.pelmeria.sonepar.component.account.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.pelmeria.android.App;
import com.pelmeria.android.ShopApp;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.tabbar.TabBarController;
import com.pelmeria.android.component.account.address.AddressDetailViewController;
import com.pelmeria.android.component.account.address.AddressFilter;
import com.pelmeria.android.resources.address.Address;
import com.pelmeria.ifxshop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubs.ifxcore.Wire;
import stubs.server.Server;

/**
 * The user's delivery addresses from the account tab; a new address is checked by the
 * server's address validation, stored, and uploaded by the next sync.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressTest {

    /**
     * These menu item ids are passed to performIdentifierAction, which triggers "new" and "save"
     * as a tap would.
     */
    private static final int MENU_NEW = 100;
    private static final int MENU_SAVE = 101;

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /** Opens the address list from the account tab and returns its navigation controller. */
    private static NavigationController openAddresses(Activity main) throws Exception {
        View root = main.getWindow().getDecorView();
        root.findViewWithTag("account").performClick();
        ShopApp.settle();
        ShopApp.click(root, "Delivery addresses");
        ShopApp.settle();
        TabBarController tabs = ReflectionHelpers.getField(main, "_viewController");
        NavigationController nav = (NavigationController) tabs.getCurrentViewController();
        assertTrue(nav.getCurrentViewController() instanceof SoneparDeliveryAddressViewController);
        return nav;
    }

    /** Taps "new address" and types the fields: name, street, number, zip and town. */
    private static List<EditText> newAddress(NavigationController nav, String... values) throws Exception {
        nav.getNavigationBar().getMenu().performIdentifierAction(MENU_NEW, 0);
        ShopApp.settle();
        assertTrue(nav.getCurrentViewController() instanceof AddressDetailViewController);
        List<EditText> fields = new ArrayList<>();
        // Fields are collected depth-first in layout order. That order fixes the positions: 0
        // name, 1 street, 2 number, 3 zip, 4 town.
        collectFields(nav.getCurrentViewController().getView(), fields);
        // Fields past the given values keep their text. More values than fields throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
        return fields;
    }

    /**
     * Adds every EditText under the view in layout order.
     */
    private static void collectFields(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectFields(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    private static void save(NavigationController nav) throws Exception {
        nav.getNavigationBar().getMenu().performIdentifierAction(MENU_SAVE, 0);
        ShopApp.settle();
    }

    /** The message of the dialog shown last, once it shows, which OK then closes. */
    private static String message() throws Exception {
        // The message is the second text of the dialog. OK is answered afterwards, so the next
        // step is not blocked by the dialog.
        String message = ShopApp.texts(ShopApp.awaitDialog("OK").getWindow().getDecorView()).get(1);
        ShopApp.answer("OK");
        return message;
    }

    /** The user's addresses as the server has them: street, zip and town. */
    private List<String> serverAddresses() throws Exception {
        // The resource endpoint of the local test server, on the port it runs on.
        URL url = new URL("http://localhost:" + _shopApp.getServer().getPort()
                + "/resource?tenantId=1&domainId=9000&resourceName=ADDRESS");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The user's session id goes in the session header, so the server answers with this user's
        // addresses.
        connection.setRequestProperty(Server.SESSION_HEADER, App.getInstance().getUser_2().getSessionId());
        List<String> addresses = new ArrayList<>();
        try (InputStream in = connection.getInputStream()) {
            // Each value of the instance map is one encoded address, decoded by the server's
            // ADDRESS resource.
            for (byte[] data : Wire.readInstances(Wire.reader(in.readAllBytes())).values()) {
                Address address = (Address) _shopApp.getServer().getData().getResource("ADDRESS").createInstance(Wire.reader(data));
                // Example entry: "Storgatan 11122 Stockholm".
                addresses.add(address.getPostalAddress().getStreet() + " " + address.getPostalAddress().getZip() + " "
                        + address.getPostalAddress().getTown());
            }
        }
        return addresses;
    }

    @Test
    public void newAddressIsValidatedStoredAndUploaded() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        NavigationController nav = openAddresses(main);
        ListView list = (ListView) nav.getCurrentViewController().getView().findViewById(R.id.list);
        // The user starts with two synced addresses.
        ShopApp.awaitEquals(2, () -> list.getAdapter().getCount());

        List<EditText> fields = newAddress(nav, "Villa Nordin", "Storgatan", "5", "99999", "Stockholm");
        save(nav);
        // The postal code 99999 fails the server's validation, and the message shows it grouped as
        // "999 99".
        assertEquals("The postal code 999 99 is unknown", message());
        // After the rejection the detail screen stays open.
        assertTrue(nav.getCurrentViewController() instanceof AddressDetailViewController);

        // Index 3 is the zip field.
        fields.get(3).setText("11122");
        save(nav);
        ShopApp.await(() -> nav.getCurrentViewController() instanceof SoneparDeliveryAddressViewController);
        // A list row shows name, street and zip with town on separate lines.
        ShopApp.await(() -> ShopApp.rows(list).contains("Villa Nordin\nStorgatan\n11122 Stockholm"));

        // the app's auto sync uploads it while time passes
        ShopApp.awaitOverTime(() -> serverAddresses().contains("Storgatan 11122 Stockholm"));
    }

    @Test
    public void storedAddressIsSavedUnchanged() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        NavigationController nav = openAddresses(main);
        // Taps an existing synced address by its row text.
        ShopApp.click(nav.getCurrentViewController().getView(), "Bygget Hammarby Sjöstad\nLugnets allé\n12066 Stockholm");
        ShopApp.settle();
        assertTrue(nav.getCurrentViewController() instanceof AddressDetailViewController);
        // Saving it unchanged must return to the list.
        save(nav);
        ShopApp.await(() -> nav.getCurrentViewController() instanceof SoneparDeliveryAddressViewController);
    }

    @Test
    public void missingFieldIsShownBeforeAnyValidation() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        NavigationController nav = openAddresses(main);
        newAddress(nav, "Villa Nordin", "", "5", "11122", "Stockholm");
        save(nav);
        // The empty street is reported before any server check.
        assertEquals("Please enter Street.", message());
        assertTrue(nav.getCurrentViewController() instanceof AddressDetailViewController);
    }

    @Test
    public void addressIsNotStoredWithoutTheServer() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        NavigationController nav = openAddresses(main);
        newAddress(nav, "Villa Nordin", "Storgatan", "5", "11122", "Stockholm");
        // The server is stopped only after the form is filled, so only the save meets the missing
        // server.
        _shopApp.getServer().stop();
        save(nav);
        assertEquals("No network connection. Please try again later.", message());
        assertTrue(nav.getCurrentViewController() instanceof AddressDetailViewController);
        // The user's address list must keep its two entries.
        ShopApp.awaitEquals(2, () -> App.getInstance().getUser_2().getAddressList().getEntityList().getEntities().size());
    }

    @Test
    public void searchSkipsAddressWithoutPostalAddress() throws Exception {
        _shopApp.start("anna", "elektro123");
        // The address has only an id and no postal address.
        com.pelmeria.android.model.user.address.Address address = com.pelmeria.android.model.user.address.Address
                .create(App.getInstance().getIdGenerator().generateAddressId());
        // The filter must answer no for such an address.
        assertFalse(new AddressFilter("Storgatan").matches(address));
    }

    @Test
    public void userWithoutCreatePermissionCannotAdd() throws Exception {
        Activity main = _shopApp.start("bertil", "kabel456");
        NavigationController nav = openAddresses(main);
        // The menu still holds the "new" item but keeps it hidden.
        assertFalse(nav.getNavigationBar().getMenu().findItem(MENU_NEW).isVisible());
    }
}
