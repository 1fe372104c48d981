/*
 * Counted values whose counts come from an IntRanges, where each count is the number of ranges
 * overlapping the value's position. All count queries pass to the ranges.
 */
package com.pelmeria.android.ifxcore.search.attribute.values.result;

import com.pelmeria.android.ifxcore.search.attribute.ranges.IntRanges;

public class RangeCountedValues implements CountedValues {

    private int[] _values;
    private IntRanges _ranges;
    
    public RangeCountedValues(int[] values, IntRanges ranges) {
        super();
        _values = values;
        _ranges = ranges;
    }
    
    public IntRanges getRanges() {
        return _ranges;
    }

    @Override
    public int getType() {
        return 101;
    }

    @Override
    public int[] getValues() {
        return _values;
    }

    @Override
    public int getOccurrenceCount(int value) {
        return _ranges.getOverlapCount(value);
    }

    @Override
    public int[] getOccurrenceCounts() {
        // Returns IntRanges' position,count pairs, not one count per entry of getValues.
        return _ranges.getOverlapCounts();
    }

    @Override
    public int[] getOccurrenceCounts(int[] values) {
        // The values must be ascending, because IntRanges scans them in a single forward pass.
        return _ranges.getOverlapCounts(values);
    }

}
