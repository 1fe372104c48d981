/*
 * Models a price whose backing instance can be any object: getters check whether it is a resources
 * Price, for type and fields, or a MonetaryPrice, for VAT, promotion and raw value, and fall back
 * to -1, null, 0 or false otherwise. getValue wraps the raw value with the app's PriceEngine in a
 * PriceValue, and totals multiply it by an item count. Toggling the visible flag dispatches a
 * state change, which reaches listeners through onStateChanged and the lazily created Observable.
 * adoptObservers takes over the other model's Observable and repoints it at this model.
 */
package com.pelmeria.android.model.shop.price;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.identifier.Ident32WithArgs;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.resources.price.PriceFields;

/**
 * Represents price.
 * WARNING! If you adopt getObservables like:
 * <pre>
 *     ...
 *     // this will replace observable after first load but this is behaviour of adopting operations.
 *     myPrice.adopt(anotherPrice);
 *     myPriceObservable = myPrice.getObservable(); // Oops...
 *     ...
 * </pre>
 * To fix this you should use <code>setModel</code> or you should always get observable from a model when you need it.
 */
public class Price extends ResourceModel<Object> {

    public static final int STANDARD_PRICE = 0;
    public static final int REBATE_PRICE = 1;
    public static final int SCALE_PRICE = 2;

    public int getPriceId() {
        return  ((Ident32) getId()).getId32();
    }

    public int getType() {
        // -1 marks an instance that is not a resources Price, apart from the type constants above.
        int result = -1;
        Object instance = getInstance();
        if (instance instanceof com.pelmeria.android.resources.price.Price) {
            com.pelmeria.android.resources.price.Price price = (com.pelmeria.android.resources.price.Price)instance;
            result = price.getType();
        }
        return result;
    }

    public short getVat() {
        Object instance = getInstance();
        return instance instanceof com.pelmeria.android.resources.price.MonetaryPrice
                ? ((com.pelmeria.android.resources.price.MonetaryPrice)instance).getVat() : (short) 0;
    }

    public boolean isPromotion() {
        Object instance = getInstance();
        return instance instanceof com.pelmeria.android.resources.price.MonetaryPrice
                ? ((com.pelmeria.android.resources.price.MonetaryPrice)instance).isPromotion() : false;
    }

    public PriceFields getFields() {
        PriceFields fields = null;
        Object instance = getInstance();
        if (instance instanceof com.pelmeria.android.resources.price.Price) {
            com.pelmeria.android.resources.price.Price price = (com.pelmeria.android.resources.price.Price)instance;
            fields = price.getPriceFields();
        }
        return fields;
    }

    private long getRawValue() {
        Object instance = getInstance();
        // A non-monetary instance counts as a raw value of 0, so getValue yields a zero PriceValue
        // for it.
        return instance instanceof com.pelmeria.android.resources.price.MonetaryPrice
                ? ((com.pelmeria.android.resources.price.MonetaryPrice)instance).getValue() : 0;
    }

    //<editor-fold desc="Observers">
    private Observable _observable;
    public Observable getObservable() {
        if (_observable == null) {
            _observable = new Observable(this);
        }

        return _observable;
    }

    /**
     * Replaces the field outright; listeners registered on the previous observable are not moved.
     */
    public void setObservable(Observable observable) {
        _observable = observable;
    }

    public void addObserver(PriceObserver o, boolean notify) {
        getObservable().addObserver(o, notify);
    }

    public void removeObserver(PriceObserver o) {
        getObservable().removeObserver(o);
    }

    @Override
    protected void onStateChanged(ResourceModelState state) {
        getObservable().notifyOnStateChanged(state);
    }
    //</editor-fold>

    //<editor-fold desc="Value">
    public PriceValue getValue() {
        PriceEngine priceEngine = App.getInstance().getPriceEngine();
        return new PriceValue(priceEngine, getRawValue());
    }

    public PriceValue getSingleValue(int itemCount) {
        // In this class the item count does not change the single-unit value.
        return getValue();
    }

    public PriceValue getTotalValue(int itemCount) {
        return getValue().multiply(itemCount);
    }
    //</editor-fold>

    //<editor-fold desc="Visibility & Availability">
    protected boolean _visible = true;
    /**
     * Synchronized with setVisible, so the flag is read and written under the model's lock, the
     * same lock adoptObservers holds.
     */
    public synchronized boolean isVisible() {
        return _visible;
    }
    public synchronized void setVisible(boolean value) {
        // The comparison skips the state change dispatch when visibility does not actually change.
        if (_visible != value) {
            _visible = value;
            dispatchOnStateChanged();
        }
    }
    //</editor-fold>

    //<editor-fold desc="Adoption">
    @Override
    public synchronized void adoptObservers(ResourceModel<?> model) {
        // The base adoption runs first; then this model takes over the other price's observable
        // and points it back at itself, so listeners subscribed through the old model now receive
        // this model's updates.
        super.adoptObservers(model);
        // The cast assumes the adopted model is also a Price; anything else throws
        // ClassCastException.
        Price price = (Price)model;
        Observable observable = price.getObservable();
        setObservable(observable);
        observable.setModel(this);
    }
    //</editor-fold>

    public static class Observable extends ResourceModelObservable<Price, PriceObserver> {
        public Observable(Price model) {
            super(model);
        }

        @Override
        public void notifyModelUpdated(PriceObserver observer, Price model) {
            observer.onPriceUpdated(model);
        }

        @Override
        protected void notifyModelUnavailable(PriceObserver observer, Ident id, int state, int errorKind) {
            // Accepts both Ident32 and Ident32WithArgs keys; any other identifier reports priceId
            // 0.
            int priceId = 0;
            if(id instanceof Ident32) {
                priceId = ((Ident32)id).getId32();
            } else if( id instanceof Ident32WithArgs) {
                priceId = ((Ident32WithArgs)id).getId32();
            }
            observer.onPriceUnavailable(priceId, state, errorKind);
        }

        public boolean isVisible() {
            // Delegates to whichever model the observable currently holds, which adoptObservers
            // can switch.
            return getUnsafeModel().isVisible();
        }

        public void setVisible(boolean value) {
            getUnsafeModel().setVisible(value);
        }
    }
}
