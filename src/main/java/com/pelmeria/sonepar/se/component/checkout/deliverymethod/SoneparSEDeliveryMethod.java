/*
 * Lists the three delivery choices offered at checkout, each tied to a string resource for its
 * label.
 */
package com.pelmeria.sonepar.se.component.checkout.deliverymethod;

import android.content.Context;

import com.pelmeria.sonepar.component.checkout.deliverymethod.DeliveryMethod;
import com.pelmeria.sonepar.se.R;

public enum SoneparSEDeliveryMethod implements DeliveryMethod {
    DELIVERY_ADDRESS(R.string.checkout_shipping_address),
    ONE_OFF_ADDRESS(R.string.checkout_oneoff_address),
    PICK_UP_STORE(R.string.checkout_pickup_store);

    private int _labelResId;

    private SoneparSEDeliveryMethod(int labelResId) {
        this._labelResId = labelResId;
    }

    /**
     * Resolves the label through the given context, so it follows the current resource
     * configuration.
     */
    public String getLabel(Context context) {
        return context.getString(this._labelResId);
    }
}
