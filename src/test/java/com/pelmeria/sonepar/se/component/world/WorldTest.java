/*
 * Robolectric tests that start the app signed in and check that its first screen is the home view
 * controller, whose view comes to show every expected server text. The tablet case also checks the
 * titles of the visible menu items in the root navigation bar.
 */
package com.pelmeria.sonepar.se.component.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.pelmeria.android.ShopApp;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.sonepar.cebe.CebeWorldViewController;
import com.pelmeria.sonepar.component.SoneparTabletRootViewController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app starts on the home screen with the server's data: the top news, the fast-access row,
 * the promotions and the root catalogs; on a tablet under the root stack's action items.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /**
     * Every one of these texts must appear somewhere in the home view; their order is not checked,
     * because the test uses containsAll.
     */
    private static final List<String> HOME_DATA = Arrays.asList("Nyhet", "Search", "E-number", "Stores", "Lists",
            "Kampanj", "LED-veckor", "Kabel och ledning", "Belysning", "Installationsmaterial");

    @Test
    public void homeShowsServerData() throws Exception {
        NavigationController nav = ShopApp.navigation(_shopApp.start("anna", "elektro123"));

        assertTrue(nav.getCurrentViewController() instanceof CebeWorldViewController);
        ShopApp.await(() -> ShopApp.texts(nav.getCurrentViewController().getView()).containsAll(HOME_DATA));
    }

    /**
     * These qualifiers give a smallest width of 600dp and a 960x600dp landscape screen, so the
     * tablet resources apply and the root is expected to be the tablet root controller.
     */
    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void tabletHomeShowsServerDataUnderActionItems() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        NavigationController root = ShopApp.navigation(main);

        assertTrue(root instanceof SoneparTabletRootViewController);
        // The home controller is expected at index 0 of the root's stack, while the texts are read
        // from the current controller's view.
        assertTrue(root.getViewControllers().get(0) instanceof CebeWorldViewController);
        ShopApp.await(() -> ShopApp.texts(root.getCurrentViewController().getView()).containsAll(HOME_DATA));
        List<String> actions = new ArrayList<>();
        Menu menu = root.getNavigationBar().getMenu();
        // Hidden items are skipped and the visible titles keep their menu order, so the assertion
        // below checks both which actions show and their order.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                actions.add(item.getTitle().toString());
            }
        }
        assertEquals(Arrays.asList("Search", "Lists", "Orders", "Account", "Basket"), actions);
    }
}
