/*
 * Receives the full currency list each time it changes or on request.
 */
package com.pelmeria.android.model.shop.currency;

import java.util.List;

public interface CurrencyListObserver {
    
    void onCurrencysUpdated(List<Currency> currencies);
}
