package com.pelmeria.android.model.shop.price;

/**
 * For nested prices.
 */
public interface NestedPrice {
    /**
     * Returns the price this one is built on.
     */
    Price getBasePrice();
}
