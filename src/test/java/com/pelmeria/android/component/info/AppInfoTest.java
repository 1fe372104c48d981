/*
 * Checks the account tab's Info screen and the terms screen that the checkout opens. The first
 * test walks from the account list to Info, then to one shop page and back, then to the sync
 * information. It compares that screen's timestamps with the moment the test began. The second
 * test fills a basket, builds the checkout activity from the intent the basket screen fired, and
 * follows the terms link. Screens are reached by reading the navigation controller's current view
 * controller after each tap.
 */
package com.pelmeria.android.component.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelmeria.android.App;
import com.pelmeria.android.ShopApp;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.tabbar.TabBarController;
import com.pelmeria.android.component.checkout.CheckoutActivity;
import com.pelmeria.android.component.common.pages.PageViewController;
import com.pelmeria.android.model.user.lists.ListUtil;
import com.pelmeria.android.util.DateUtil;
import com.pelmeria.ifxshop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Date;

/**
 * The app information from the account tab (version, the shop's About pages, the sync
 * information) and the terms and conditions that the checkout links to.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    @Test
    public void infoShowsVersionShopPagesAndSyncTimes() throws Exception {
        // This is taken before the login so that both sync timestamps of the start must be at
        // least this value.
        long start = System.currentTimeMillis();
        Activity main = _shopApp.start("anna", "elektro123");
        View root = main.getWindow().getDecorView();
        root.findViewWithTag("account").performClick();
        ShopApp.settle();
        // The tab bar is held in a private field of the main activity, so it is read by
        // reflection. The current tab is the account tab just tapped.
        TabBarController tabs = ReflectionHelpers.getField(main, "_viewController");
        NavigationController nav = (NavigationController) tabs.getCurrentViewController();
        ListView account = (ListView) nav.getCurrentViewController().getView().findViewById(R.id.list);
        int info = ShopApp.rows(account).indexOf("Info");
        // The row is clicked through the adapter's view at the row's index, so the click does not
        // depend on the row being laid out on screen.
        account.performItemClick(account.getAdapter().getView(info, null, account), info, info);
        ShopApp.settle();

        assertTrue(nav.getCurrentViewController() instanceof AppInfoViewController);
        ListView list = (ListView) nav.getCurrentViewController().getView().findViewById(R.id.list);
        // The first row carries the shop name and the app version. The others are the shop's pages
        // in server order, followed by the sync entry.
        ShopApp.awaitEquals(Arrays.asList("Cebe | 1.0.2", "Kontakt", "Köpvillkor", "Fraktkostnader", "Företagsuppgifter", "Synchronization"),
                () -> ShopApp.rows(list));

        ShopApp.click(root, "Fraktkostnader");
        ShopApp.settle();
        assertTrue(nav.getCurrentViewController() instanceof PageViewController);
        ShopApp.await(() -> ShopApp.texts(root).contains("Fri frakt vid order över 2 000 kr. Annars 195 kr per leverans."));

        // Back pops the page and returns to the Info list, where the Synchronization row can be
        // tapped.
        nav.back();
        ShopApp.settle();
        ShopApp.click(root, "Synchronization");
        ShopApp.settle();
        assertTrue(nav.getCurrentViewController() instanceof SyncInformationViewController);
        // the start synced the shop and the user's data
        App app = App.getInstance();
        assertTrue(app.getSyncTimestamp() >= start && app.getUserSyncTimestamp() >= start);
        // The expected rows are formatted with the same DateUtil call and the same activity
        // context, so they match whatever date format the locale gives.
        assertEquals(Arrays.asList("Catalog | " + DateUtil.formatDateAndTime(main, new Date(app.getSyncTimestamp())),
                "Account | " + DateUtil.formatDateAndTime(main, new Date(app.getUserSyncTimestamp()))),
                ShopApp.rows((ListView) nav.getCurrentViewController().getView().findViewById(R.id.list)));
    }

    @Test
    public void checkoutLinksToTheShopsTerms() throws Exception {
        // bertil has not accepted the terms yet, so the checkout starts with them
        Activity main = _shopApp.start("bertil", "kabel456");
        // The basket must hold an article before the basket screen is opened, so that the test can
        // tap Checkout.
        ListUtil.addToBasket(1001, 3);
        View root = main.getWindow().getDecorView();
        root.findViewWithTag("basket").performClick();
        ShopApp.settle();
        ShopApp.click(root, "Checkout");
        // Robolectric records the started activity instead of launching it, so the test builds the
        // checkout activity itself from that intent.
        Intent checkout = shadowOf(main).getNextStartedActivity();
        CheckoutActivity activity = Robolectric.buildActivity(CheckoutActivity.class, checkout).setup().get();
        NavigationController nav = activity.getNavigationController();
        // The checkout's first view controller is not guaranteed when setup() returns, so the test
        // waits for it before tapping.
        ShopApp.await(() -> nav.getCurrentViewController() != null);
        ShopApp.settle();

        View checkoutRoot = activity.getWindow().getDecorView();
        ShopApp.click(checkoutRoot, "Read the terms and conditions");
        ShopApp.settle();
        assertTrue(nav.getCurrentViewController() instanceof TermsAndConditionsViewController);
        // The first two texts are the page title and its body.
        ShopApp.awaitEquals(Arrays.asList("Köpvillkor", "Leverans sker enligt AA VVS & EL 2020. Betalning 30 dagar netto."),
                () -> ShopApp.texts(checkoutRoot).subList(0, 2));
    }
}
