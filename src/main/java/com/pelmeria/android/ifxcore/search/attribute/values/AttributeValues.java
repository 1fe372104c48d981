/*
 * Common type for value sources, where each reports a code telling which kind it is.
 */
package com.pelmeria.android.ifxcore.search.attribute.values;

public interface AttributeValues {
    
    static final int TYPE_SINGLE_VALUE = 0;
    static final int TYPE_ARRAY_VALUES = 1;
    static final int TYPE_UNION = 2;
    static final int TYPE_SEARCH_RESULT = 3;

    int getType();
    
}
