/*
 * Walks the checkout from a filled basket to the order acknowledgement, screen by screen through
 * the navigation bar's next item, and checks two failure paths as well. Each test puts articles in
 * the basket with ListUtil, builds a CheckoutActivity with Robolectric and awaits its first screen
 * before it presses next; startCheckout bundles these steps. The screens run through delivery
 * method, address or store, date, remark and summary. A step's following screen is awaited,
 * because it may arrive later. Results are read from the acknowledgement's number, the basket, the
 * orders screen and the error dialog.
 */
package com.pelmeria.sonepar.se.component.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmeria.android.App;
import com.pelmeria.android.ShopApp;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.checkout.CheckoutActivity;
import com.pelmeria.android.component.checkout.acknowledge.OrderAcknowledgeViewController;
import com.pelmeria.android.model.user.lists.ListUtil;
import com.pelmeria.android.util.DateUtil;
import com.pelmeria.ifxshop.R;
import com.pelmeria.sonepar.se.component.checkout.deliverydate.SoneparSEDateViewController;
import com.pelmeria.sonepar.se.component.checkout.remark.SoneparSERemarkViewController;
import com.pelmeria.sonepar.se.component.checkout.store.SoneparSEPickUpStoreViewController;
import com.pelmeria.sonepar.se.component.checkout.summary.SoneparSESummaryViewController;
import com.pelmeria.sonepar.se.component.order.OrdersTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Walks the SE checkout from the basket to the placed order, screen by screen through the "next"
 * item, against the server stand-in: the logged-in user's addresses come by sync, and the
 * elektroskandia services price and number the order.
 */
@RunWith(RobolectricTestRunner.class)
public class SoneparSECheckoutManagerTest
{
    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /** Taps the "next" item of the navigation bar. */
    private static void next(NavigationController nav)
    {
        // The next item is triggered by its id; the step may end later, so callers await the
        // following screen.
        nav.getNavigationBar().getMenu().performIdentifierAction(11, 0);
    }

    private static ListItem row(ViewController screen, int position)
    {
        // Rows are the adapter's ListItems, so the remark's edit field is reached through the
        // item's own view.
        return (ListItem) ((ListView) screen.getView()).getAdapter().getItem(position);
    }

    @Test
    public void checkoutToAddressPlacesOrder() throws Exception
    {
        Activity main = _shopApp.start("anna", "elektro123");
        App app = App.getInstance();
        // Three pieces of article 1001 fill the basket before the checkout is built from it.
        ListUtil.addToBasket(1001, 3);

        // the checkout copies the basket and syncs; the terms are accepted, so the delivery method
        // comes first (the user's default address preselected), then the address list
        CheckoutActivity activity = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        NavigationController nav = activity.getNavigationController();
        // Both a screen and an activity that is not finishing are awaited, so a checkout that
        // closes at once fails here.
        ShopApp.await(() -> nav.getCurrentViewController() != null && !activity.isFinishing());
        ShopApp.settle();
        next(nav);
        // The address list is ready once both of its rows have loaded.
        ShopApp.await(() -> ((ListView) nav.getCurrentViewController().getView()).getAdapter().getCount() == 2);
        next(nav);

        ShopApp.await(() -> nav.getCurrentViewController() instanceof SoneparSEDateViewController);
        next(nav);

        ViewController remark = nav.getCurrentViewController();
        assertTrue(remark instanceof SoneparSERemarkViewController);
        ((TextView) row(remark, 0).getView().findViewById(R.id.edit_text)).setText("PO-77");
        // The typed text becomes the order reference, which the order detail shows below.
        next(nav);

        ShopApp.await(() -> nav.getCurrentViewController() instanceof SoneparSESummaryViewController);
        next(nav);

        // ping, order, basket emptied and synced, acknowledgement with the server's order number
        ShopApp.await(() -> nav.getCurrentViewController() instanceof OrderAcknowledgeViewController);
        // The acknowledgement shows the number the server gave the order.
        assertEquals("4500101", ((TextView) nav.getCurrentViewController().getView().findViewById(R.id.number)).getText().toString());
        // Placing the order leaves the local basket empty.
        assertTrue(app.getBasket().getPositions().isEmpty());

        // the order is pending, and its detail shows what was ordered
        View orders = OrdersTest.openOrders(main);
        // The first list of the orders screen holds the pending orders.
        ListView pending = OrdersTest.lists(orders, new ArrayList<>()).get(0);
        ShopApp.await(() -> ShopApp.texts(pending).contains("4500101"));
        // The date is formatted with the app's own formatter from today's date, so the check holds
        // on any day it runs.
        assertTrue(ShopApp.texts(pending).toString(), ShopApp.texts(pending).contains("Ordered: " + DateUtil.formatDate(main, new Date())));
        // Opening the order shows its detail; the detail rows are re-read on each poll until the
        // article line arrives.
        ShopApp.click(pending, "4500101");
        List<String> detail = new ArrayList<>();
        ShopApp.await(() -> {
            detail.clear();
            detail.addAll(ShopApp.rows(OrdersTest.lists(ShopApp.screen(main).getView(), new ArrayList<>()).get(0)));
            // A detail row joins its texts with bars: name, article number and unit, price, a plus
            // sign and the quantity 3.
            return detail.contains("Installationskabel EKK Light 3G1,5 | 0010001 / m | 38,70\u00a0kr | + | 3");
        });
        // The detail also shows the contract's consignment, the typed reference and the gross
        // price.
        assertTrue(detail.toString(), detail.containsAll(List.of("Consignment | Lindqvist El AB", "Order reference | PO-77",
                "Gross price | 38,70\u00a0kr")));
    }

    /** Starts the checkout of the basket and waits for its first screen. */
    private static NavigationController startCheckout() throws Exception
    {
        // The same opening as in the first test, for the tests that begin at the delivery method
        // screen.
        CheckoutActivity activity = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        NavigationController nav = activity.getNavigationController();
        ShopApp.await(() -> nav.getCurrentViewController() != null && !activity.isFinishing());
        ShopApp.settle();
        return nav;
    }

    @Test
    public void checkoutPickUpInStoreNamesTheStore() throws Exception
    {
        // carl has no contract and no address
        _shopApp.start("carl", "verktyg789");
        ListUtil.addToBasket(1001, 3);
        NavigationController nav = startCheckout();

        // The pick-up option is found through the app's own string; with it, next leads to the
        // store list rather than the addresses.
        ShopApp.click(nav.getCurrentViewController().getView(), nav.getNavigationBar().getContext().getString(R.string.checkout_pickup_store));
        next(nav);
        ShopApp.await(() -> nav.getCurrentViewController() instanceof SoneparSEPickUpStoreViewController);
        // The chosen store is the one the summary has to name later.
        ShopApp.click(nav.getCurrentViewController().getView(), "Elgrossen Solna");
        next(nav);

        // the pick-up date, the remark (a reference typed, the name from the user's profile), then
        // the server's summary
        ShopApp.await(() -> nav.getCurrentViewController() instanceof SoneparSEDateViewController);
        next(nav);
        ((TextView) row(nav.getCurrentViewController(), 0).getView().findViewById(R.id.edit_text)).setText("Verkstaden");
        next(nav);
        ShopApp.await(() -> nav.getCurrentViewController() instanceof SoneparSESummaryViewController);
        // Besides the screen type, the summary has to name the chosen store, which shows once the
        // summary has loaded.
        ShopApp.await(() -> ShopApp.texts(nav.getCurrentViewController().getView()).contains("Pick-up at Elgrossen Solna"));
        next(nav);

        ShopApp.await(() -> nav.getCurrentViewController() instanceof OrderAcknowledgeViewController);
        // The same order number is expected as in the address checkout.
        assertEquals("4500101", ((TextView) nav.getCurrentViewController().getView().findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void articleThatCantBeOrderedStopsCheckoutWithServerMessage() throws Exception
    {
        // the basket still holds an article that the shop no longer sells
        _shopApp.start("anna", "elektro123");
        ListUtil.addToBasket(1001, 3);
        // Article 1099 is the one the server refuses to order.
        ListUtil.addToBasket(1099, 1);
        NavigationController nav = startCheckout();
        next(nav);
        ShopApp.await(() -> ((ListView) nav.getCurrentViewController().getView()).getAdapter().getCount() == 2);
        // The address screen is kept so the test can show that the checkout stays on it after the
        // error.
        ViewController addresses = nav.getCurrentViewController();
        next(nav);

        // The refusal comes as an alert dialog, so the test waits until one is showing.
        ShopApp.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ShopApp.texts(error.getWindow().getDecorView()).contains("The article 1099 can't be ordered"));
        // The negative button dismisses the message, and the checkout stays where it was.
        error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShopApp.settle();
        assertSame(addresses, nav.getCurrentViewController());
        // Both articles are still in the basket; nothing was ordered.
        assertEquals(2, App.getInstance().getBasket().count());
    }

    @Test
    public void expiredSessionLogsInAgainAndCheckoutGoesOn() throws Exception
    {
        _shopApp.start("anna", "elektro123");
        ListUtil.addToBasket(1001, 3);
        NavigationController nav = startCheckout();
        next(nav);
        ShopApp.await(() -> ((ListView) nav.getCurrentViewController().getView()).getAdapter().getCount() == 2);

        // the server ends the session; the delivery dates request logs in again with the stored
        // password and is sent once more
        String expired = App.getInstance().getUser_2().getSessionId();
        // Closing the session on the server makes the next request meet an ended session.
        _shopApp.getServer().closeSession(expired);
        next(nav);

        ShopApp.await(() -> nav.getCurrentViewController() instanceof SoneparSEDateViewController);
        String session = App.getInstance().getUser_2().getSessionId();
        // A new session id shows that a fresh login took place, and the server ties it to the same
        // user.
        assertNotEquals(expired, session);
        assertEquals("anna", _shopApp.getServer().getSessionUser(session).name);
    }
}
