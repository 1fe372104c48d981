package com.pelmeria.sonepar.se.component.catalog.articledetail.availability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.pelmeria.android.App;
import com.pelmeria.android.ShopApp;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.ifxshop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The availability row of an article opens the stock of the central warehouse and of the stores,
 * as the server has it.
 */
@RunWith(RobolectricTestRunner.class)
public class AvailabilityTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /**
     * Opens the article of the cable list and taps its availability row; the availability's texts
     * once its rows have loaded.
     */
    private static List<String> availability(NavigationController nav, String article, int rows) throws Exception {
        // the user's stores and warehouses have loaded, as they have when a user gets here
        ShopApp.await(() -> App.getInstance().getUser_2().getUserWarehouseList().getDefaultStoreWarehouse() != null);
        // Root catalog, subcatalog, then the article, each tapped by its text. Settling after each
        // tap makes the next screen current before the next tap.
        for (String text : new String[] { "Kabel och ledning", "Installationskabel", article }) {
            ShopApp.click(nav.getCurrentViewController().getView(), text);
            ShopApp.settle();
        }
        View detail = nav.getCurrentViewController().getView();
        // The row lies further down the detail list, so it is scrolled into view first.
        ShopApp.scrollTo((ListView) detail.findViewById(R.id.list), "In stock for delivery");
        ShopApp.click(detail, "In stock for delivery");
        ShopApp.settle();
        assertTrue(nav.getCurrentViewController() instanceof SoneparSEAvailabilityViewController);
        View availability = nav.getCurrentViewController().getView();
        // rows is the number of texts the caller expects (9 or 8). Waiting for at least that many
        // keeps a half-loaded list from being read, and the caller's assertEquals checks the exact
        // list.
        ShopApp.await(() -> ShopApp.texts(availability).size() >= rows);
        return ShopApp.texts(availability);
    }

    @Test
    public void availabilityRowShowsStockOfWarehouseAndStores() throws Exception {
        NavigationController nav = ShopApp.navigation(_shopApp.start("anna", "elektro123"));

        assertEquals(List.of("Central warehouse", "Delivery", "1200", "Delivery from supplier", "0", "All stores",
                "Elgrossen Solna", "*", "150"), availability(nav, "Installationskabel EKK Light 3G1,5", 9));
    }

    @Test
    public void storeWithoutStockIsNotListed() throws Exception {
        NavigationController nav = ShopApp.navigation(_shopApp.start("anna", "elektro123"));

        // With no store stock, "Other stores: not in stock" and its 0 replace the store rows,
        // which gives 8 texts instead of 9.
        assertEquals(List.of("Central warehouse", "Delivery", "800", "Delivery from supplier", "0", "All stores",
                "Other stores: not in stock", "0"), availability(nav, "Installationskabel EKK Light 3G2,5", 8));
    }
}
