/*
 * Combines two value sources into one node with the union type code. Each side can be any
 * AttributeValues, so unions can nest into a tree of sources.
 */
package com.pelmeria.android.ifxcore.search.attribute.values;

public class Union implements AttributeValues {
    
    /**
     * The two sides keep the order they were passed in, and neither is checked for null.
     */
    private AttributeValues _values1;
    private AttributeValues _values2;

    public Union(AttributeValues values1, AttributeValues values2) {
        super();
        _values1 = values1;
        _values2 = values2;
    }
    
    public AttributeValues getValues1() {
        return _values1;
    }
    
    public AttributeValues getValues2() {
        return _values2;
    }
    
    @Override
    public int getType() {
        return TYPE_UNION;
    }

    @Override
    public String toString() {
        return "Union [values1=" + _values1 + ", values2=" + _values2 + "]";
    }

}
