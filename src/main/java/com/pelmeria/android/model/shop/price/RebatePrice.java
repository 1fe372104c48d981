/*
 * Price model for a rebated price that also exposes the old value read from its resource instance,
 * either alone or multiplied by a quantity.
 */
package com.pelmeria.android.model.shop.price;

import com.pelmeria.android.App;

public class RebatePrice extends Price implements MonetaryPrice {

    @Override
    public com.pelmeria.android.resources.price.RebatePrice getInstance() {
        return (com.pelmeria.android.resources.price.RebatePrice) super.getInstance();
    }

    protected long getOldRawValue() {
        return getInstance().getOldValue();
    }

    public PriceValue getOldValue() {
        // Uses the application's engine, not one stored on the model.
        PriceEngine priceEngine = App.getInstance().getPriceEngine();
        return new PriceValue(priceEngine, getOldRawValue());
    }

    public PriceValue getOldTotalValue(int quantity) {
        return getOldValue().multiply(quantity);
    }

    @Override
    public String toString() {
        return "RebatePrice: " + super.toString();
    }

}
