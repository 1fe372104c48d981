/*
 * Wraps an int array of attribute values and reports the array type code.
 */
package com.pelmeria.android.ifxcore.search.attribute.values;

import java.util.Arrays;

public class ArrayValues implements AttributeValues {
    
    private int[] _values;

    public ArrayValues(int[] values) {
        super();
        _values = values;
    }
    
    public int[] getValues() {
        // Returns the stored array itself, not a copy.
        return _values;
    }
    
    @Override
    public int getType() {
        return TYPE_ARRAY_VALUES;
    }

    @Override
    public String toString() {
        return "ArrayValues [values=" + Arrays.toString(_values) + "]";
    }

}
