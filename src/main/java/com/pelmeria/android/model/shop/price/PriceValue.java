/*
 * Money amount held as a raw long plus the PriceEngine used to format it; addValue and multiply
 * return new instances and leave the receiver unchanged. Instances made without an engine argument
 * use the application's engine, and zero() hands out one shared zero instance.
 */
package com.pelmeria.android.model.shop.price;

import com.pelmeria.android.App;

public class PriceValue {

    /**
     * Created by zero() on its first call and reused for every later call.
     */
    private static PriceValue _zeroValue;

    private PriceEngine _priceEngine;
    private long _value;

    public PriceValue(PriceEngine priceEngine) {
        _priceEngine = priceEngine;
    }

    public PriceValue(long value) {
        this(App.getInstance().getPriceEngine(), value);
    }

    public PriceValue(PriceEngine priceEngine, long value) {
        this(priceEngine);
        _value = value;
    }

    public static PriceValue zero() {
        if (_zeroValue == null) {
            PriceEngine priceEngine = App.getInstance().getPriceEngine();
            _zeroValue = new PriceValue(priceEngine, 0);
        }
        return _zeroValue;
    }

    public long getRawValue() {
        return _value;
    }

    public String getFormattedValue() {
        return _priceEngine.formatPrice((short) 0, _value);
    }

    public String getFormattedValueWithCurrency() {
        return _priceEngine.formatPriceWithCurrency((short) 0, _value);
    }

    public PriceValue addValue(PriceValue value) {
        long rawSum = _value + value.getRawValue();
        return new PriceValue(_priceEngine, rawSum);
    }

    public PriceValue multiply(int factor) {
        long rawProduct = _value * factor;
        return new PriceValue(_priceEngine, rawProduct);
    }

    public PriceValue multiply(float factor) {
        // The cast truncates toward zero: 199 times 0.5f gives 99.5, which is stored as 99.
        long rawProduct = (long) (_value * factor);
        return new PriceValue(_priceEngine, rawProduct);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit value into an int; equal raw values give equal hashes, which matches
        // equals.
        result = prime * result + (int) (_value ^ (_value >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class check, so a ScalePriceValue never equals a plain PriceValue even with the
        // same raw value; the engine is not compared.
        if (getClass() != obj.getClass())
            return false;
        PriceValue other = (PriceValue) obj;
        if (_value != other._value)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "PriceValue [raw=" + _value + ", formatted=" + getFormattedValueWithCurrency() + "]";
    }

}
