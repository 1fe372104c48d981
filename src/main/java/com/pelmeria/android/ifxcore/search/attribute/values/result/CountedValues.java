/*
 * Value source that also reports how often values occur, for one value, for all values, or for a
 * given array of values.
 */
package com.pelmeria.android.ifxcore.search.attribute.values.result;

import com.pelmeria.android.ifxcore.search.attribute.values.AttributeValues;

public interface CountedValues extends AttributeValues {
    
    int[] getValues();
    int getOccurrenceCount(int value);
    int[] getOccurrenceCounts();
    int[] getOccurrenceCounts(int[] values);

}
