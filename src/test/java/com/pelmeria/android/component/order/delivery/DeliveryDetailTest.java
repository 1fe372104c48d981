/*
 * Walks from the account tab through orders, an order and its delivery row, then checks what the
 * delivery detail screen shows from the server stub. list finds the first shown ListView by a
 * depth-first search, and tap scrolls that list to a row's text before clicking it, since rows off
 * screen have no views to click.
 */
package com.pelmeria.android.component.order.delivery;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelmeria.android.ShopApp;
import com.pelmeria.ifxshop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Delivery tracking: the delivery row of an order's detail opens the delivery with its progress
 * and shipments from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryDetailTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /** The first shown list view under the view. */
    private static ListView list(View view) {
        // Hidden list views are skipped, so the search returns the list the user actually sees.
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are searched in order and the first hit is returned, so a list earlier
                // in the tree wins over later ones.
                ListView list = list(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        // Null when no shown list exists anywhere under the view.
        return null;
    }

    /** Scrolls the screen's list until the row with the text shows, then taps it. */
    private static void tap(Activity main, String text) throws Exception {
        ListView list = list(ShopApp.screen(main).getView());
        ShopApp.scrollTo(list, text);
        ShopApp.click(list, text);
        ShopApp.settle();
    }

    /** Opens the account tab's orders, the order (pending or delivered) and its delivery. */
    private static View openDelivery(Activity main, String order, boolean delivered) throws Exception {
        main.getWindow().getDecorView().findViewWithTag("account").performClick();
        ShopApp.settle();
        // The orders row can sit below the visible part of the account list, hence the scroll in
        // tap.
        tap(main, main.getString(R.string.orders));
        // Delivered orders sit behind their own filter; pending orders are reached without it.
        if (delivered) {
            ShopApp.click(ShopApp.screen(main).getView(), main.getString(R.string.delivered));
        }
        ShopApp.click(ShopApp.screen(main).getView(), order);
        ShopApp.settle();
        // Every order the tests open has a delivery row with this text.
        tap(main, "Slip: Leverans 1");
        // The detail screen can open only after its data loads, so the test waits for it.
        ShopApp.await(() -> ShopApp.screen(main) instanceof DeliveryDetailViewController);
        return ShopApp.screen(main).getView();
    }

    @Test
    public void showsProgressAndShipmentsOfDelivery() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        View delivery = openDelivery(main, "4500012", true);
        ShopApp.await(() -> ShopApp.texts(delivery).containsAll(List.of(main.getString(R.string.delivery_progress),
                main.getString(R.string.delivery_create_time), main.getString(R.string.delivery_eta), main.getString(R.string.shipments),
                "Pall 370000001", "Kartong 370000002")));
    }

    @Test
    public void deliveryNotYetTrackedShowsLoadError() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        View delivery = openDelivery(main, "4500019", false);
        // The screen must show nothing but the load error: no progress, times or shipments.
        ShopApp.awaitEquals(List.of(main.getString(R.string.delivery_detail_load_error)), () -> ShopApp.texts(delivery));
    }
}
