/*
 * Supplies a price observable, optionally subscribing an observer to it.
 */
package com.pelmeria.android.model.shop.price;

public interface PriceLoader {
    Price.Observable loadPrice();
    Price.Observable loadPrice(PriceObserver observer);
}
