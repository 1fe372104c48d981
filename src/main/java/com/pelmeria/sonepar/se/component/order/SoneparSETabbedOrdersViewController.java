/*
 * Shows the orders screen as two tabs, pending orders and delivered orders, and each tab reloads
 * its orders when it appears. Tab views are tracked with a category chosen by tab position. The
 * track context comes from the launching intent and is read in onCreate.
 */
package com.pelmeria.sonepar.se.component.order;

import com.pelmeria.android.common.viewcontroller.TabbedViewController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.order.OrderMode;
import com.pelmeria.android.component.order.OrdersViewController;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.IntentUtil;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.List;

public class SoneparSETabbedOrdersViewController extends TabbedViewController {

    private TrackContext _trackContext;

    @Override
    public void onCreate() {
        super.onCreate();

        // Read after super.onCreate(); trackAppView uses this context, and
        // DefaultTrackContext.Order is given as the default.
        _trackContext = IntentUtil.getSerializableExtra(
                getIntent(), OrdersViewController.EXTRA_TRACK_CONTEXT, DefaultTrackContext.Order);
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.orders);
    }

    @Override
    protected List<ViewController> onCreateTabViewControllers() {

        // List order is tab order: position 0 is pending and position 1 is delivered, which
        // trackAppView relies on.
        List<ViewController> controllers = new ArrayList<ViewController>();

        OrdersViewController pendingOrdersController = new OrdersViewController(OrderMode.PENDING);
        // Reloading on appear keeps each tab's orders current on every return to it.
        pendingOrdersController.setReloadOrdersOnAppear(true);
        controllers.add(pendingOrdersController);

        OrdersViewController finishedOrdersController = new OrdersViewController(OrderMode.DELIVERED);
        finishedOrdersController.setReloadOrdersOnAppear(true);
        controllers.add(finishedOrdersController);

        return controllers;
    }

    @Override
    protected void trackAppView(int position) {
        // Position 0 maps to PendingOrders; position 1, and any other position, maps to Orders.
        DefaultTrackCategory trackCategory = position == 0 ? DefaultTrackCategory.PendingOrders
                : DefaultTrackCategory.Orders;
        getApp().getTracker().trackAppView(trackCategory, _trackContext);
    }

}
