/*
 * Mutable running total of raw price values that starts at zero and is changed in place by add,
 * subtract and multiply; getResult reads it out as a new PriceValue, and reset sets it back to
 * zero for reuse.
 */
package com.pelmeria.android.model.shop.price;

public class PriceValueCalculator {

    private PriceEngine _priceEngine;
    private long _value;

    public PriceValueCalculator(PriceEngine priceEngine) {
        _priceEngine = priceEngine;
    }

    public void add(PriceValue value) {
        _value += value.getRawValue();
    }

    public void subtract(PriceValue value) {
        _value -= value.getRawValue();
    }

    public void multiply(int factor) {
        _value *= factor;
    }

    public PriceValue getResult() {
        return new PriceValue(_priceEngine, _value);
    }

    public void reset() {
        _value = 0;
    }

}
