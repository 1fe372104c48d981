/*
 * Builds the menu row that summarises one delivery: an icon, a title made from the slip
 * abbreviation, the delivery name and any transport info, and a line showing the most advanced
 * known time. The row is enabled only when the delivery has a detail id. Clicking it pushes
 * DeliveryDetailViewController through the navigation controller, with the delivery and address
 * placed in the intent under that controller's extra keys.
 */
package com.pelmeria.android.component.order.delivery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.pelmeria.android.common.lists.items.MenuListItem;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.model.user.order.Delivery;
import com.pelmeria.android.resources.time.DateTime;
import com.pelmeria.android.util.DateUtil;
import com.pelmeria.ifxshop.R;

import java.util.Date;

/**
 * List item with delivery header information.
 */
public class DeliveryHeaderListItem extends MenuListItem {
    private NavigationController _navController;
    private Delivery _delivery;
    private Address _address;

    @SuppressLint("SimpleDateFormat")
    public DeliveryHeaderListItem(Context context, Delivery delivery, NavigationController navController, Address address) {
        super(context);
        _navController = navController;
        _delivery = delivery;
        _address = address;

        // Matches the detail screen, which loads details only when this id is present.
        this.setEnabled(delivery.getDeliveryDetailId() != null);

        // Example: name "A12" with transport info "T1" gives the abbreviation followed by ": A12
        // (T1)"; null transport info leaves off the brackets.
        String title = context.getString(R.string.delivery_slip_abbreviation) + ": " + delivery.getName();
        if (delivery.getTransportInfo() != null) {
            title += " (" + delivery.getTransportInfo() + ")";
        }

        String deliveryTimeText = null;
        DateTime deliveryTime = null;
        // Zero is only a placeholder; it is read only when one of the branches below has set a
        // time.
        int deliveryTimeResId = 0;

        // The first non-null time wins in the order unload, ETA, load, pack, create; e.g. with
        // both a load time and an ETA, the ETA is shown.
        if (delivery.getUnloadTime() != null) {
            deliveryTimeResId = R.string.delivery_unload_time;
            deliveryTime = delivery.getUnloadTime();
        }
        else if (delivery.getEstimatedDeliveryTime() != null) {
            deliveryTimeResId = R.string.delivery_eta;
            deliveryTime = delivery.getEstimatedDeliveryTime();
        }
        else if (delivery.getLoadTime() != null) {
            deliveryTimeResId = R.string.delivery_load_time;
            deliveryTime = delivery.getLoadTime();
        }
        else if (delivery.getPackTime() != null) {
            deliveryTimeResId = R.string.delivery_pack_time;
            deliveryTime = delivery.getPackTime();
        }
        else if (delivery.getCreateTime() != null) {
            deliveryTimeResId = R.string.delivery_create_time;
            deliveryTime = delivery.getCreateTime();
        }

        // With no times at all the text stays null.
        if (deliveryTime != null) {
            deliveryTimeText = context.getString(deliveryTimeResId) + ": " + this.formatDateAndTime(deliveryTime);
        }

        this.setIcon(R.drawable.act_delivery_slip);
        this.setName(title);
        this.setText(deliveryTimeText);
    }

    @Override
    protected void onClick() {
        Intent intent = new Intent(this.getContext(), DeliveryDetailViewController.class);
        // Both values are read back in DeliveryDetailViewController.onCreateView, which needs the
        // delivery to be non-null.
        intent.putExtra(DeliveryDetailViewController.EXTRA_DELIVERY, _delivery);
        intent.putExtra(DeliveryDetailViewController.EXTRA_ADDRESS, _address);
        _navController.addViewController(intent);
    }

    /**
     * Formats like the detail screen's formatDate, so times read the same in the row and on the
     * detail screen; null gives null.
     */
    protected String formatDateAndTime(DateTime value) {
        String result = null;
        if (value != null) {
            Date date = value.toDate();
            result = DateUtil.formatDateAndTime(this.getContext(), date);
        }
        return result;
    }
}
