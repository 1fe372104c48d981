/*
 * Nested price giving gross, net and the best of the two, each as model and observable.
 */
package com.pelmeria.android.model.shop.price;

public interface GrossNetPrice extends NestedPrice {
    Price getBestPrice();        // Best among gross and net prices.
    Price getGrossPrice();
    Price getNetPrice();
    Price.Observable getBestPriceObservable();
    Price.Observable getGrossPriceObservable();
    Price.Observable getNetPriceObservable();
}
