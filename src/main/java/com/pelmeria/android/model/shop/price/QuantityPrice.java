/*
 * Wraps a base price and a quantity so the total for that quantity can be observed like any other
 * price. It listens for state changes of the base price and copies its state and visibility. On
 * each change it checks whether the base is a rebate price; if this wrapper's class no longer
 * matches, a wrapper of the right class is built and takes over the observers. Quantity changes
 * post an observer notification without reloading the base.
 */
package com.pelmeria.android.model.shop.price;

import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.ifxcore.model.ResourceModelStateChangeListener;

public class QuantityPrice extends Price implements ResourceModelStateChangeListener, QuantityPriceInterface {

    private static final boolean LOG_DEBUG = false;

    private Price _basePrice;
    private Observable _basePriceObservable;
    private QuantityPriceObservable _quantityPriceObservable;
    private int _quantity;

    /**
     * Keeps both the base model and its observable, since getId reads the observable.
     */
    public QuantityPrice(Price basePrice, int quantity) {
        _basePrice = basePrice;
        _basePriceObservable = basePrice.getObservable();
        _quantity = quantity;
        _basePrice.addStateChangeListener(this, true);
    }

    /**
     * Starts with only the observable; _basePrice stays null until the first state change arrives,
     * so VAT, promotion and value return 0, false and zero until then.
     */
    public QuantityPrice(Observable priceObservable, int quantity) {
        _basePriceObservable = priceObservable;
        _quantity = quantity;
        priceObservable.addStateChangeListener(this, true);
    }

    /**
     * Returns the observable rather than the model; the observable is created on first access
     * through getObservable.
     */
    public static QuantityPriceObservable load(Observable priceObservable, int quantity) {
        QuantityPrice qtyPrice = new QuantityPrice(priceObservable, quantity);
        return qtyPrice.getObservable();
    }

    @Override
    public void setQuantity(int quantity) {
        // A repeated call with the same quantity posts nothing, so observers are not triggered.
        if (quantity != _quantity) {
            _quantity = quantity;
            getObservable().postNotifyObservers(0);
        }
    }

    @Override
    public int getQuantity() {
        return _quantity;
    }

    @Override
    public int getType() {
        return 1001;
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
        // Delegates the multiplication to the base price, so a ScalePrice base can pick its unit
        // value by quantity.
        return _basePrice != null ? _basePrice.getTotalValue(_quantity) : PriceValue.zero();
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
        _basePrice = (Price) model;
        // Checked on every state change, since the base may become a rebate price or stop being
        // one.
        updateQuantityPriceType(this, _basePrice, _quantity);
        setState(state);

        if (_basePrice != null) {
            setVisible(_basePrice.isVisible());
        }
    }

    @Override
    public String toString() {
        return "QuantityPrice: quantity=" + _quantity + ", " + getValue();
    }

    @Override
    public QuantityPriceObservable getObservable() {
        // Created on first use and registered with the superclass through setObservable, so both
        // references point to the same object.
        if (_quantityPriceObservable == null) {
            _quantityPriceObservable = new QuantityPriceObservable(this);
            setObservable(_quantityPriceObservable);
        }
        return _quantityPriceObservable;
    }

    @Override
    public void setObservable(Observable observable) {
        // Keeps the typed field in step when an observable is set from outside; other observable
        // types reach only the superclass.
        if (observable instanceof QuantityPriceObservable) {
            _quantityPriceObservable = (QuantityPriceObservable) observable;
        }
        super.setObservable(observable);
    }

    /**
     * Replaces the quantity price with the variant matching the base price type
     * (rebate or plain) and hands its observers over to the new instance.
     */
    public static void updateQuantityPriceType(Price quantityPrice, Price basePrice, int quantity) {
        Class<?> qtyPriceClass;
        if (basePrice instanceof RebatePrice) {
            qtyPriceClass = QuantityRebatePrice.class;
        } else {
            qtyPriceClass = QuantityPrice.class;
        }

        // No replacement when the class already matches, for example a QuantityPrice whose base is
        // a plain StandardPrice.
        if (!quantityPrice.getClass().equals(qtyPriceClass)) {
            Price newQuantityPrice;
            if (basePrice instanceof RebatePrice) {
                newQuantityPrice = new QuantityRebatePrice((RebatePrice) basePrice, quantity);
            } else {
                newQuantityPrice = new QuantityPrice(basePrice, quantity);
            }
            // The new wrapper is not returned; it is reached only through the observers it takes
            // over from the old one.
            newQuantityPrice.adoptObservers(quantityPrice);
        }
    }

}
