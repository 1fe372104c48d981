/*
 * Resource model for a single currency, identified by a 32-bit ident, exposing name, ISO code and
 * exchange rate from the loaded resource. Observers register through one lazily created
 * Observable, and each state change of the model is pushed through it to CurrencyObserver
 * callbacks.
 */
package com.pelmeria.android.model.shop.currency;

import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;

public class Currency extends ResourceModel<com.pelmeria.android.resources.shop.Currency> {

    // Members

    private Observable _observable;

    public int getCurrencyId() {
        // Throws ClassCastException if the model's id is not an Ident32.
        return ((Ident32)getId()).getId32();
    }

    public String getName() {
        return getInstance().getName();
    }

    public String getIso() {
        return getInstance().getIso();
    }

    public float getExchangeRate() {
        return getInstance().getExchangeRate();
    }

    public Observable getObservable() {

        // One Observable per currency, created on first use, so addObserver and removeObserver act
        // on the same set of observers.
        if (_observable == null) {
            _observable = new Observable(this);
        }

        return _observable;
    }

    public void addObserver(CurrencyObserver observer, boolean notifyNow) {

        Observable observable = getObservable();
        observable.addObserver(observer, notifyNow);
    }

    public void removeObserver(CurrencyObserver observer) {

        Observable observable = getObservable();
        observable.removeObserver(observer);
    }

    @Override
    protected void onStateChanged(ResourceModelState state) {
        // Every state change of the base model reaches all registered currency observers.
        getObservable().notifyOnStateChanged(state);
    }

    /**
     * Overrides only the update callback, so observers hear about updates and never receive an
     * unavailable call.
     */
    public static class Observable extends ResourceModelObservable<Currency, CurrencyObserver> {

        public Observable(Currency currency) {
            super(currency);
        }

        @Override
        public void notifyModelUpdated(CurrencyObserver observer, Currency currency) {
            observer.onCurrencyUpdated(currency);
        }
    }
}
