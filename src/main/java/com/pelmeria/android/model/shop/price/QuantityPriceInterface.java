/*
 * Common contract of QuantityPrice and QuantityRebatePrice, so callers can read or change the
 * quantity without knowing which one they hold.
 */
package com.pelmeria.android.model.shop.price;

public interface QuantityPriceInterface extends NestedPrice {
    void setQuantity(int quantity);

    int getQuantity();

    Price getBasePrice();

    Price.Observable getBasePriceObservable();
}
