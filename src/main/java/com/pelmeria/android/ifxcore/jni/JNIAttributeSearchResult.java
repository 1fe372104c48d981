/*
 * Wraps a native attribute search result that is identified by a handle, and forwards each query
 * to a native method along with that handle. Attribute values become one of four value classes,
 * chosen by the attribute's type code from AttributeType. The handle is released by destroy, which
 * is called either directly or from finalize, and is zero afterwards.
 */
package com.pelmeria.android.ifxcore.jni;

import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchResult;
import com.pelmeria.android.ifxcore.search.attribute.meta.AttributeType;
import com.pelmeria.android.ifxcore.search.attribute.ranges.IntRanges;
import com.pelmeria.android.ifxcore.search.attribute.values.ArrayValues;
import com.pelmeria.android.ifxcore.search.attribute.values.AttributeValues;
import com.pelmeria.android.ifxcore.search.attribute.values.result.DefaultCountedValues;
import com.pelmeria.android.ifxcore.search.attribute.values.result.RangeCountedValues;
import com.pelmeria.android.ifxcore.search.attribute.values.result.StringAttributeMatchRange;
import com.pelmeria.android.ifxcore.search.attribute.values.result.StringAttributeValues;

import java.util.List;

/**
 * JNI wrapper utility for native attribute matching results object. Will free 
 * the underlying native resources when the object is finalized. 
 */
public class JNIAttributeSearchResult implements AttributeSearchResult {

    /**
     * Native handle that is passed to every native call; it is zero once released.
     */
    private long _peer;

    public JNIAttributeSearchResult(final long peer) {
        _peer = peer;
    }

    /**
     * Being synchronized and guarded by the zero check, repeated or concurrent calls free the
     * native object at most once.
     */
    public synchronized void destroy() {
        if (_peer != 0) {
            destroyNative(_peer);
            _peer = 0;
        }
    }

    /**
     * Releases the native object when the wrapper is collected, in case destroy was never called.
     */
    @Override
    protected void finalize() throws Throwable {
        destroy();
        super.finalize();
    }

    @Override
    public int[] getAttributes() {
        return getAttributesNative(_peer);
    }

    @Override
    public int[] getKeys() {
        return getKeysNative(_peer);
    }

    @Override
    public int getExcessKeys() {
        return getExcessKeysNative(_peer);
    }

    @Override
    public int getTotalMatches() {
        return getTotalMatchesNative(_peer);
    }

    @Override
    public AttributeValues getValues(final int attributeId) {
        // Type code 1 yields a StringAttributeValues that keeps a reference to this result for
        // later lookups, so this wrapper must stay undestroyed while that object is in use. Type 2
        // pairs the values with native ranges. Any other code pairs the values with occurrence
        // counts.
        final int valueType = AttributeType.getType(attributeId);
        final AttributeValues result;
        switch (valueType) {
            case 1:
                result = new StringAttributeValues(this, attributeId);
                break;
            case 2:
                final int[] values = getValuesNative(_peer, attributeId);
                IntRanges ranges = getRangeValuesNative(_peer, attributeId);
                result = new RangeCountedValues(values, ranges);
                break;
            default:
                final int[] values2 = getValuesNative(_peer, attributeId);
                final int[] counts = getOccurrenceCountsNative(_peer, attributeId);
                // When the native side returns no counts, the plain values are wrapped in
                // ArrayValues instead.
                if(counts != null) {
	                result = new DefaultCountedValues(values2, counts);
	            } else {
	            	result = new ArrayValues(values2);
	            }
        }
        return result;
    }

    /**
     * This lookup and the two below pass their arguments to native code unchanged and return its
     * result as is.
     */
    public String getFirstValueStartingWithPrefix(final int attributeId, final String prefix) {
        return getFirstValueStartingWithPrefixNative(_peer, attributeId, prefix);
    }
    
    public List<String> getSortedValuesWithPrefix(final int attributeId, final String prefix) {
        return getSortedValuesWithPrefixNative(_peer, attributeId, prefix);
    }
    
    public List<StringAttributeMatchRange> getMatchRanges(final int keyId, final int attributeId, final String nfdPrefix) {
    	return getMatchRangesNative(_peer, keyId, attributeId, nfdPrefix);
    }

    private native void destroyNative(long peer);

    private native int[] getAttributesNative(long peer);

    private native int getExcessKeysNative(long peer);

    private native String getFirstValueStartingWithPrefixNative(long peer, int key, String prefix);
    
    private native List<String> getSortedValuesWithPrefixNative(long peer, int key, String prefix);

    private native int[] getKeysNative(long peer);

    private native int getOccurrenceCountNative(long peer, int key, int attributeId);

    private native int[] getOccurrenceCountsNative(long peer, int key);

    private native int getTotalMatchesNative(long peer);

    private native int[] getValuesNative(long peer, int key);
    
    private native IntRanges getRangeValuesNative(long peer, int key);
    
    private native List<StringAttributeMatchRange> getMatchRangesNative(long peer, int keyId, int attrId, String nfdPrefix);

}
