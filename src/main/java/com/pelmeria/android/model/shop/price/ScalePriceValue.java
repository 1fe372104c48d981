/*
 * A PriceValue that also carries the quantity limit from which this scale value applies.
 */
package com.pelmeria.android.model.shop.price;

public class ScalePriceValue extends PriceValue {

    private int _limit;

    public ScalePriceValue(PriceEngine priceEngine, long value, int limit) {
        super(priceEngine, value);
        _limit = limit;
    }

    public int getLimit() {
        return _limit;
    }

}
