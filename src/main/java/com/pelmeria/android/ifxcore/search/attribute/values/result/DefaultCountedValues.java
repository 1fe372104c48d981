/*
 * Counted values held as two parallel arrays, where the count at index i belongs to the value at
 * index i. Single lookups binary-search the values and batch lookups merge-walk them, so both need
 * the values in ascending order.
 */
package com.pelmeria.android.ifxcore.search.attribute.values.result;

import java.util.Arrays;

public class DefaultCountedValues implements CountedValues {

    private int[] _values;
    private int[] _occurrenceCounts;
    
    public DefaultCountedValues(int[] values, int[] occurrenceCounts) {
        super();
        _values = values;
        _occurrenceCounts = occurrenceCounts;
    }

    @Override
    public int[] getValues() {
        return _values;
    }
    
    @Override
    public int getOccurrenceCount(int value) {
        // binarySearch returns a negative index for a missing value, which maps to 0. For example,
        // values 2,5,9 with counts 1,4,3 give 4 for 5 and 0 for 6.
        int idx = Arrays.binarySearch(_values, value);
        return idx < 0 ? 0 : _occurrenceCounts[idx];
    }

    @Override
    public int[] getOccurrenceCounts() {
        return _occurrenceCounts;
    }
    
    /**
     * Uses a two-pointer walk that needs both arrays ascending. For example, data 2,5,9 with
     * counts 1,4,3 and asked values 1,5,9 give 0,4,3.
     */
    @Override
    public int[] getOccurrenceCounts(int[] values) {
        int[] res = new int[values.length];
        int dataIdx = 0;
        int valuesIdx = 0;
        for (; valuesIdx < values.length; ++valuesIdx) {
            while (dataIdx < _values.length && _values[dataIdx] < values[valuesIdx]) {
                ++dataIdx;
            }
            if (dataIdx < _values.length && _values[dataIdx] == values[valuesIdx]) {
                res[valuesIdx] = _occurrenceCounts[dataIdx];
                // Moving past a match means a repeated asked value, such as 5,5, gets 0 the second
                // time.
                ++dataIdx;
            } else {
                res[valuesIdx] = 0;
            }
        }
        return res;
    }
    
    @Override
    public int getType() {
        // Code 100 lies outside the AttributeValues constants.
        return 100;
    }

    @Override
    public String toString() {
        return "values: " + Arrays.toString(_values) + ", occurrenceCounts=" + Arrays.toString(_occurrenceCounts);
    }
    
}
