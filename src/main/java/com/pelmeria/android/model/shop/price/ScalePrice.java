/*
 * Price whose unit value depends on the ordered quantity. Scale entries from the resource instance
 * are turned into ScalePriceValue objects, cached, and searched for the largest limit the quantity
 * reaches. The cache is dropped on each state change, so new resource data is picked up on the
 * next access.
 */
package com.pelmeria.android.model.shop.price;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.model.ResourceModelState;

import java.util.ArrayList;
import java.util.List;

public class ScalePrice extends Price implements MonetaryPrice {

    private List<ScalePriceValue> _scalePriceValues;

    @Override
    public com.pelmeria.android.resources.price.ScalePrice getInstance() {
        return (com.pelmeria.android.resources.price.ScalePrice) super.getInstance();
    }

    /**
     * Synchronized together with the setter, so a state change cannot clear the list while it is
     * being built.
     */
    public synchronized List<ScalePriceValue> getScalePriceValues() {
        if (_scalePriceValues == null) {
            PriceEngine priceEngine = App.getInstance().getPriceEngine();
            ArrayList<ScalePriceValue> scalePriceValues = new ArrayList<>();
            for (com.pelmeria.android.resources.price.ScalePriceValue scalePrice : getInstance().getScalePrices()) {
                ScalePriceValue spv = new ScalePriceValue(priceEngine, scalePrice.getValue(), scalePrice.getLimit());
                scalePriceValues.add(spv);
            }
            _scalePriceValues = scalePriceValues;
        }
        return _scalePriceValues;
    }

    private synchronized void setScalePriceValues(List<ScalePriceValue> scalePriceValues) {
        _scalePriceValues = scalePriceValues;
    }

    @Override
    public PriceValue getSingleValue(int quantity) {
        PriceEngine priceEngine = App.getInstance().getPriceEngine();
        return new PriceValue(priceEngine, getRawValueForQuantity(quantity));
    }

    @Override
    public PriceValue getTotalValue(int quantity) {
        PriceEngine priceEngine = App.getInstance().getPriceEngine();
        // The unit value for the quantity times the quantity; for example a unit value of 250 at
        // quantity 12 gives 3000.
        return new PriceValue(priceEngine, getRawValueForQuantity(quantity) * quantity);
    }

    /**
     * Returns the value of the highest scale whose limit is reached by the quantity,
     * falling back to the base value if no scale applies.
     */
    private long getRawValueForQuantity(int quantity) {
        // Relies on entries in ascending limit order. With limits 1, 10 and 50 and values 300, 250
        // and 200, quantity 12 takes 300, then 250, and stops at limit 50, giving 250. Quantity 0
        // matches no entry, so the base value is used.
        long value = 0;
        for (ScalePriceValue scalePrice : getScalePriceValues()) {
            if (scalePrice.getLimit() > quantity) {
                break;
            }
            value = (int) scalePrice.getRawValue();
        }
        // A matched entry whose value is 0 also falls back to the base value.
        if (value == 0) {
            value = getRawValue();
        }
        return value;
    }

    private long getRawValue() {
        com.pelmeria.android.resources.price.Price instance = getInstance();
        return instance instanceof com.pelmeria.android.resources.price.MonetaryPrice
                ? ((com.pelmeria.android.resources.price.MonetaryPrice) instance).getValue() : 0;
    }

    @Override
    protected void onStateChanged(ResourceModelState state) {
        // Cleared before the superclass is called, so anything it triggers rebuilds the scales
        // from the new instance.
        setScalePriceValues(null);

        super.onStateChanged(state);
    }

    @Override
    public String toString() {
        return "ScalePrice: " + super.toString();
    }
}
