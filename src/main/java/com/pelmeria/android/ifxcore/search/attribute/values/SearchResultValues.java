/*
 * Wraps an attribute search query as a value source. It reports TYPE_SEARCH_RESULT so callers can
 * tell it apart from literal values such as single values or arrays.
 */
package com.pelmeria.android.ifxcore.search.attribute.values;

import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchQuery;

public class SearchResultValues implements AttributeValues {

    private AttributeSearchQuery _query;

    public SearchResultValues(AttributeSearchQuery query) {
        super();
        // The query is stored as given, without a null check.
        _query = query;
    }
    
    public AttributeSearchQuery getQuery() {
        return _query;
    }
    
    @Override
    public int getType() {
        return TYPE_SEARCH_RESULT;
    }

    @Override
    public String toString() {
        return "SearchResultValues [query=" + _query + "]";
    }

}
