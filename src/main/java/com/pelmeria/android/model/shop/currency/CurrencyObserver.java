/*
 * Receives a currency each time its model state changes.
 */
package com.pelmeria.android.model.shop.currency;

public interface CurrencyObserver {

    void onCurrencyUpdated(Currency currency);
}
