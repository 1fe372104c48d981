/*
 * Rebate counterpart of QuantityPrice: it follows a RebatePrice base, exposes the current and old
 * totals for its quantity, and mirrors the base's state and visibility. On every state change it
 * calls QuantityPrice.updateQuantityPriceType. If the base is no longer a rebate price, that call
 * builds a plain QuantityPrice that takes over this wrapper's observers.
 */
package com.pelmeria.android.model.shop.price;

import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.ifxcore.model.ResourceModelStateChangeListener;

public class QuantityRebatePrice extends RebatePrice implements ResourceModelStateChangeListener, QuantityPriceInterface {

    private RebatePrice _basePrice;
    private Observable _basePriceObservable;
    private QuantityPriceObservable _quantityPriceObservable;
    private int _quantity;

    public QuantityRebatePrice(RebatePrice basePrice, int quantity) {
        _basePrice = basePrice;
        _basePriceObservable = basePrice.getObservable();
        _quantity = quantity;
        _basePrice.addStateChangeListener(this, true);
    }

    /**
     * Until the first state change, _basePrice is null and the getters return 0, false and zero
     * values.
     */
    public QuantityRebatePrice(Observable priceObservable, int quantity) {
        _basePriceObservable = priceObservable;
        _quantity = quantity;
        priceObservable.addStateChangeListener(this, true);
    }

    @Override
    public void setQuantity(int quantity) {
        if (quantity != _quantity) {
            _quantity = quantity;
            // Posts the change through the QuantityPriceObservable, creating it if needed; an
            // unchanged quantity posts nothing.
            getObservable().postNotifyObservers(0);
        }
    }

    @Override
    public int getQuantity() {
        return _quantity;
    }

    @Override
    public int getType() {
        return 1002;
    }

    @Override
    public Ident getId() {
        return _basePriceObservable.getId();
    }

    @Override
    public short getVat() {
        return _basePrice != null ? _basePrice.getVat() : 0;
    }

    @Override
    public boolean isPromotion() {
        return _basePrice != null ? _basePrice.isPromotion() : false;
    }

    @Override
    public PriceValue getValue() {
        return _basePrice != null ? _basePrice.getTotalValue(_quantity) : PriceValue.zero();
    }

    @Override
    public PriceValue getOldValue() {
        // The old total is the base's old unit value times the quantity; for example 500 and 3
        // give 1500.
        return _basePrice != null ? _basePrice.getOldTotalValue(_quantity) : PriceValue.zero();
    }

    @Override
    public Price getBasePrice() {
        return _basePrice;
    }

    @Override
    public Observable getBasePriceObservable() {
        return _basePriceObservable;
    }

    @Override
    public void onStateChanged(ResourceModel<?> model, ResourceModelState state) {
        Price basePrice = (Price) model;
        QuantityPrice.updateQuantityPriceType(this, basePrice, _quantity);

        // A base that is not a rebate price is not stored, so this wrapper keeps its last rebate
        // base while the replacement built above takes the observers.
        if (basePrice instanceof RebatePrice) {
            _basePrice = (RebatePrice) basePrice;
        }
        setState(state);

        if (_basePrice != null) {
            setVisible(_basePrice.isVisible());
        }
    }

    @Override
    public String toString() {
        return "QuantityRebatePrice: quantity=" + _quantity + ", " + getValue();
    }

    @Override
    public QuantityPriceObservable getObservable() {
        // Created on first use and passed to setObservable, so the superclass and this field share
        // one instance.
        if (_quantityPriceObservable == null) {
            _quantityPriceObservable = new QuantityPriceObservable(this);
            setObservable(_quantityPriceObservable);
        }
        return _quantityPriceObservable;
    }

    @Override
    public void setObservable(Observable observable) {
        if (observable instanceof QuantityPriceObservable) {
            _quantityPriceObservable = (QuantityPriceObservable) observable;
        }
        super.setObservable(observable);
    }
}
