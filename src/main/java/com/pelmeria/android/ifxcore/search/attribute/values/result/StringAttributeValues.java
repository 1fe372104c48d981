/*
 * String attribute values that read from a search result on demand. Each query method passes the
 * stored attribute id along to the result, so one result object can serve several attributes.
 * Prefix lookups and top-N match ranges both come from that result, and nothing is cached here.
 */
package com.pelmeria.android.ifxcore.search.attribute.values.result;

import com.pelmeria.android.ifxcore.jni.JNIAttributeSearchResult;
import com.pelmeria.android.ifxcore.search.attribute.values.AttributeValues;

import java.util.List;

public class StringAttributeValues implements AttributeValues {
    
    private JNIAttributeSearchResult _searchResult;
    /**
     * Sent with every call so the shared result knows which attribute to answer for.
     */
    private int _attributeId;

    public StringAttributeValues(JNIAttributeSearchResult searchResult, int attributeId) {
        super();
        _searchResult = searchResult;
        _attributeId = attributeId;
    }

    public String getFirstValueStartingWithPrefix(String prefix) {
        return _searchResult.getFirstValueStartingWithPrefix(_attributeId, prefix);
    }
    
    public List<String> getSortedValuesWithPrefix(String prefix) {
        return _searchResult.getSortedValuesWithPrefix(_attributeId, prefix);
    }

    public List<StringAttributeMatchRange> getMatchRanges(int topN, String token) {
        return _searchResult.getMatchRanges(_attributeId, topN, token);
    }
    
    @Override
    public int getType() {
        // Code 102 follows the result codes 100 and 101 used by the counted value classes.
        return 102;
    }

}
