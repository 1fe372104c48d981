/*
 * Redraws the order detail list when the user's price visibility changes: the controller registers
 * as a listener each time its view is created, then notifies the adapter on each change.
 */
package com.pelmeria.sonepar.component.account.orderdetail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.pelmeria.android.component.order.orderdetail.OrderDetailViewController;
import com.pelmeria.android.model.user.PriceVisibilityListener;

public class SoneparOrderDetailViewController extends OrderDetailViewController implements PriceVisibilityListener {

    @Override
    public View onCreateView(LayoutInflater inflater) {
        View view = super.onCreateView(inflater);
        getApp().getUser_2().addPriceVisibilityListener(this);
        return view;
    }

    @Override
    public void onPriceVisibilityChanged(boolean grossPriceVisible, boolean netPriceVisible) {
        // The list's adapter is assumed to be a BaseAdapter, or the cast throws.
        BaseAdapter adapter = (BaseAdapter)_positionListView.getAdapter();
        adapter.notifyDataSetChanged();
    }

}
