/*
 * Holds integer ranges and a step function of how many ranges overlap at each position, both
 * stored as flat int arrays of pairs. A peer handle may tie the object to a native object, which
 * the finalizer frees and merge uses to build a new IntRanges. Visitors walk the raw ranges or the
 * points where the overlap changes. Lookups read overlap counts by scanning those change points,
 * which they expect in ascending position order.
 */
package com.pelmeria.android.ifxcore.search.attribute.ranges;

public class IntRanges {

    private int _minValue;
    private int _maxValue;
    private int _rangeCount;
    private int _maxOverlap;
    
    /**
     * Native handle, where 0 means there is no native object. With 0, merge throws and finalize
     * frees nothing.
     */
    private long _peer;
    /**
     * Flat from,to pairs, so range k sits at indexes 2k and 2k+1.
     */
    private int[] _ranges;
    /**
     * Flat position,count pairs, where count applies from that position up to the next pair's
     * position.
     */
    private int[] _overlapCounts;

    public IntRanges(long peer, int minValue, int maxValue, int maxOverlap, int[] ranges, int[] overlapCounts) {
        super();
        _peer = peer;
        _minValue = minValue;
        _maxValue = maxValue;
        _maxOverlap = maxOverlap;
        _ranges = ranges;
        _overlapCounts = overlapCounts;
        // Integer division, so an odd-length array leaves its trailing value out of the count.
        _rangeCount = ranges.length / 2;
    } 

    @Override
    protected void finalize() throws Throwable {
        if (_peer != 0) {
            destroyNative(_peer);
        }
        super.finalize();
    }
    
    public int getRangeCount() {
        return _rangeCount;
    }
    
    public int getMinValue() {
        return _minValue;
    }
    
    public int getMaxValue() {
        return _maxValue;
    }

    public int getMaxOverlap() {
        return _maxOverlap;
    }
    
    /**
     * Native code builds the returned IntRanges from this object's peer.
     */
    public IntRanges merge() {
        if (_peer == 0) {
            throw new IllegalStateException("no native peer available");
        }
        return mergeNative(_peer);
    }
    
    public void forEachRange(RangeVisitor visitor) {
        int count = _ranges.length;
        for (int i = 0; i < count; i += 2) {
            int rangeFrom = _ranges[i];
            int rangeTo = _ranges[i + 1];
            visitor.visit(rangeFrom, rangeTo);
        }
    }
    
    public void forEachRangeBounds(RangeBoundsVisitor visitor) {
        
        // Starting at MAX_VALUE keeps the first pair from matching the duplicate check, and the
        // count before the first pair is taken as 0.
        int previousPos = Integer.MAX_VALUE;
        int previousOcc = 0;
        
        int count = _overlapCounts.length;
        for (int i = 0; i < count; i += 2) {
            int pos = _overlapCounts[i];
            int occ = _overlapCounts[i + 1];

            // A drop in overlap is reported at the last position that still had the higher count.
            // For example, pairs 5:2 and 8:1 give visits 5:2 and then 7:2.
            if (occ < previousOcc) {
                // a drop in overlap is reported one position earlier with the previous count
                --pos; 
                // If that position was just visited, as with pairs 5:2 and 6:1, the visit is
                // skipped so no position is reported twice.
                if (pos == previousPos) {
                    previousOcc = occ;
                    previousPos = pos;
                    continue;
                }
                
                visitor.visit(pos, previousOcc);
            } else {
                visitor.visit(pos, occ);
            }
           
            previousOcc = occ;
            previousPos = pos;
        }
        
    }
    
    /**
     * Returns the internal array itself, not a copy.
     */
    public int[] getOverlapCounts() {
        return _overlapCounts;
    }
    
    /**
     * Makes one forward pass with curIdx and lastOcc carried across positions, so the positions
     * must be ascending. Each result is the count of the last pair at or below the position, or 0
     * before the first pair. For example, pairs 1:1 and 5:2 with positions 0, 3 and 5 give 0, 1
     * and 2.
     */
    public int[] getOverlapCounts(int[] positions) {
        int curIdx = 0;
        int lastOcc = 0;
        int occLength = _overlapCounts.length;
        
        int length = positions.length;
        int[] result = new int[length];
        for(int i = 0; i < length; ++i) {
            
            // The bound occLength - 1 keeps the read at curIdx + 1 inside the array.
            while (curIdx < occLength - 1) {
                if (_overlapCounts[curIdx] > positions[i]) {
                    break;
                }
                lastOcc = _overlapCounts[curIdx + 1];
                curIdx += 2;
            }
            
            result[i] = lastOcc;
        }
        
        return result;
    }

    /**
     * Uses the same rule as the batch version but rescans from the start on each call. For
     * example, pairs 1:1 and 5:2 give 1 for pos 4 and 2 for pos 9.
     */
    public int getOverlapCount(int pos) {
        int lastOcc = 0;
        int length = _overlapCounts.length;
        for (int i = 0; i < length; i += 2) {
            if (_overlapCounts[i] > pos) {
                break;
            }
            lastOcc = _overlapCounts[i + 1];
        }
        return lastOcc;
    }
    
    private native void destroyNative(long peer);
    private native IntRanges mergeNative(long peer);
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("IntRanges [ranges=[");
        
        for (int i = 0; i < _ranges.length; i += 2) {
            int from = _ranges[i];
            int to = _ranges[i + 1];
            sb.append(from).append("...").append(to);
            
            // Adds a separator only between pairs, never after the last one.
            if (i < _ranges.length - 2) {
                sb.append(", ");
            }
        }
        
        sb.append("], overlapCounts=[");
        
        for (int i = 0; i < _overlapCounts.length; i += 2) {
            int pos = _overlapCounts[i];
            int occ = _overlapCounts[i + 1];
            sb.append(pos).append(":").append(occ);
            
            if (i < _overlapCounts.length - 2) {
                sb.append(", ");
            }
        }
        
        sb.append("]]");
        
        return sb.toString();
    }
    
    /**
     * Called once per stored range, in array order.
     */
    public interface RangeVisitor {
        void visit(int rangeFrom, int rangeTo);
    }
    
    /**
     * Receives a position and the overlap count reported at it.
     */
    public interface RangeBoundsVisitor {
        void visit(int pos, int occ);
    }
    
}
