/*
 * Wraps one int attribute value as a value source with the single-value type code.
 */
package com.pelmeria.android.ifxcore.search.attribute.values;

public class SingleValue implements AttributeValues {

    /**
     * Fixed at construction, since the class has no setter.
     */
    private int _value;

    public SingleValue(int value) {
        super();
        _value = value;
    }

    public int getValue() {
        return _value;
    }

    @Override
    public int getType() {
        return TYPE_SINGLE_VALUE;
    }

    @Override
    public String toString() {
        return "SingleValue [value=" + _value + "]";
    }
    
}
