/*
 * Holds a string value with a from/to pair, as returned by match-range lookups. It has no setters,
 * so the fields are set only in the constructor.
 */
package com.pelmeria.android.ifxcore.search.attribute.values.result;

public class StringAttributeMatchRange {

    private String _value;
    private int _to;
    private int _from;

    /**
     * Arguments come in from,to order, while the fields and toString list _to before _from.
     */
    public StringAttributeMatchRange(String value, int rangeFrom, int rangeTo) {
        _value = value;
        _from = rangeFrom;
        _to = rangeTo;
    }

    public String getValue() {
        return _value;
    }

    public int getRangeTo() {
        return _to;
    }

    public int getRangeFrom() {
        return _from;
    }

    @Override
    public String toString() {
        return "StringAttributeMatchRange{" +
                "_value='" + _value + '\'' +
                ", _to=" + _to +
                ", _from=" + _from +
                '}';
    }
}
