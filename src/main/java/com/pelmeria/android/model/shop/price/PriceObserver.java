/*
 * Receives price updates and unavailability, with price id, state and error kind.
 */
package com.pelmeria.android.model.shop.price;

public interface PriceObserver {

    void onPriceUpdated(Price price);
    void onPriceUnavailable(int priceId, int state, int errorKind);
}
