/*
 * Robolectric tests of the orders under the account tab: they log in, open the orders screen, find
 * its pending and delivered lists by walking the view tree, check their rows and open an order's
 * detail. One test makes a detail impossible to load, and another uses a user who has no orders.
 * The last test builds order models directly and checks their sort order without any UI. The
 * static helpers lists and openOrders are public, so they can be used from outside this class.
 */
package com.pelmeria.sonepar.se.component.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;

import com.pelmeria.android.App;
import com.pelmeria.android.ShopApp;
import com.pelmeria.android.component.account.listitems.PriceVisibilityTest;
import com.pelmeria.android.model.user.order.Order;
import com.pelmeria.android.model.user.order.OrderDetail;
import com.pelmeria.android.resources.time.DateTime;
import com.pelmeria.sonepar.component.account.orderdetail.SoneparOrderDetailViewController;
import com.pelmeria.sonepar.se.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The orders from the account tab: pending and delivered orders of the server, and an order's
 * detail with its prices, delivery and positions.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /** The list views under the view, in layout order. */
    public static List<ListView> lists(View view, List<ListView> lists) {
        if (view instanceof ListView) {
            lists.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), lists);
            }
        }
        return lists;
    }

    /** Scrolls the screen's list until the row with the text shows. */
    private static void scrollTo(Activity main, String text) throws Exception {
        // Uses the first list on the current screen; if the screen has none, get(0) throws.
        ShopApp.scrollTo(lists(ShopApp.screen(main).getView(), new ArrayList<>()).get(0), text);
    }

    /** Taps the account tab, then its orders row. */
    public static View openOrders(Activity main) throws Exception {
        main.getWindow().getDecorView().findViewWithTag("account").performClick();
        ShopApp.settle();
        // Brings the orders row into view before it is clicked.
        scrollTo(main, main.getString(R.string.orders));
        ShopApp.click(ShopApp.screen(main).getView(), main.getString(R.string.orders));
        ShopApp.settle();
        // Fails here if the tap opened some other screen.
        assertTrue(ShopApp.screen(main) instanceof SoneparSETabbedOrdersViewController);
        return ShopApp.screen(main).getView();
    }

    @Test
    public void listsPendingAndDeliveredOrdersAndOpensOne() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        // gross prices only
        View dialog = PriceVisibilityTest.openPriceDisplay(main);
        ((Switch) dialog.findViewById(R.id.switch_net_price)).setChecked(false);
        ShopApp.click(dialog, "OK");
        ShopApp.settle();
        View orders = openOrders(main);
        List<ListView> tabs = lists(orders, new ArrayList<>());
        // Both tabs are read only after each holds its expected order number, since they fill in
        // after the screen opens.
        ShopApp.await(() -> ShopApp.texts(tabs.get(0)).contains("4500019") && ShopApp.texts(tabs.get(1)).contains("4500012"));
        List<String> pending = ShopApp.texts(tabs.get(0));
        List<String> delivered = ShopApp.texts(tabs.get(1));
        assertTrue(pending.toString(), pending.contains("4500019") && !pending.contains("4500012"));
        assertTrue(delivered.toString(), delivered.contains("4500012") && !delivered.contains("4500019"));
        // the day of the data, in the shop's time zone
        assertTrue(delivered.toString(), delivered.contains("Delivered: November 4, 2026"));

        // Selects the delivered tab before tapping a row in the second list.
        ShopApp.click(orders, main.getString(R.string.delivered));
        ShopApp.click(tabs.get(1), "4500012");
        ShopApp.settle();
        assertTrue(ShopApp.screen(main) instanceof SoneparOrderDetailViewController);
        ShopApp.await(() -> ShopApp.texts(ShopApp.screen(main).getView()).containsAll(List.of("Customer number", "10045", "Order reference",
                "Sveavägen 44")));
        // Each row of the detail's first list comes back as label and value joined by " | ".
        List<String> prices = ShopApp.rows(lists(ShopApp.screen(main).getView(), new ArrayList<>()).get(0));
        assertTrue(prices.toString(), prices.contains("Gross price | 4\u00a0062,50\u00a0kr") && !prices.toString().contains("Net price"));
        scrollTo(main, "Armatur LED-panel 600x600 36 W");
        List<String> detail = ShopApp.texts(ShopApp.screen(main).getView());
        assertTrue(detail.toString(), detail.containsAll(List.of("Slip: Leverans 1", "Installationskabel EKK Light 3G1,5", "200")));
    }

    @Test
    public void orderWhoseDetailCannotBeLoadedSaysSo() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        View orders = openOrders(main);
        // the detail of the first order, 4500012, is gone from the device, and the server can't be reached
        ShopApp.await(() -> !App.getInstance().getUser_2().getOrderManager().getOrders().isEmpty());
        Order order = App.getInstance().getUser_2().getOrderManager().getOrders().get(0);
        // The server stops before the load, so the detail cannot be fetched. The test waits for
        // loading to end before deleting the model, so the load is finished when it is removed.
        _shopApp.getServer().stop();
        OrderDetail detail = OrderDetail.load(order.getId()).getUnsafeModel();
        ShopApp.await(() -> !detail.isLoading());
        App.getInstance().getResourceModelManager().deleteModel(detail);

        ShopApp.click(orders, main.getString(R.string.delivered));
        ShopApp.click(lists(orders, new ArrayList<>()).get(1), "4500012");
        // Uses equals rather than contains, so the error must be the only text on the screen.
        ShopApp.await(() -> ShopApp.texts(ShopApp.screen(main).getView()).equals(List.of("The order could not be loaded.")));
    }

    @Test
    public void userWithoutOrdersIsToldSo() throws Exception {
        Activity main = _shopApp.start("carl", "verktyg789");
        View orders = openOrders(main);
        for (ListView tab : lists(orders, new ArrayList<>())) {
            // Runs for every list, so both the pending and the delivered tab must show only the
            // no-orders text.
            ShopApp.awaitEquals(List.of(main.getString(R.string.no_existing_orders)), () -> ShopApp.texts(tab));
        }
    }

    /** An order model with the number, dated January 1 of the year or undated when null. */
    private static Order order(String number, Integer year) {
        com.pelmeria.android.resources.order.Order resource = new com.pelmeria.android.resources.order.Order();
        resource.setNumber(number);
        // GregorianCalendar months count from 0, so 0 is January; a null year leaves the order
        // date null.
        resource.setOrderDate(year == null ? null : DateTime.of(new GregorianCalendar(year, 0, 1)));
        Order order = new Order();
        order.setResourceInstance(resource, false);
        return order;
    }

    @Test
    public void ordersSortNewestFirstWithUndatedOnesLast() {
        List<Order> orders = new ArrayList<>(List.of(order("4500001", 2020), order("4500002", null), order("4500003", 2021)));
        // Traced: the 2021 order comes before the 2020 one, and the undated order sorts last.
        Collections.sort(orders, new Order.DateAndNameComparator());
        List<String> numbers = new ArrayList<>();
        for (Order order : orders) {
            numbers.add(order.getNumber());
        }
        assertEquals(List.of("4500003", "4500001", "4500002"), numbers);
    }
}
