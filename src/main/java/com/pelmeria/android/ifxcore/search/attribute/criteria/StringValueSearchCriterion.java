/*
 * Search criterion for one attribute that holds a query string and a string match type, and
 * reports its kind as TYPE_STRING_VALUE.
 */
package com.pelmeria.android.ifxcore.search.attribute.criteria;

public class StringValueSearchCriterion extends SearchCriterion {

	private String _query;
	private StringMatchType _matchType;
	
	public StringValueSearchCriterion(int attributeId, String query, StringMatchType matchType) {
		super(attributeId);
		_query = query;
		_matchType = matchType;
	}

	public String getQuery() {
		return _query;
	}

	public StringMatchType getMatchType() {
		return _matchType;
	}

	/**
	 * Returns the enum ordinal, so reordering the StringMatchType constants changes the integer
	 * returned here.
	 */
	public int getMatchTypeInt() {
		return _matchType.ordinal();
	}

	@Override
	public int getType() {
		return TYPE_STRING_VALUE;
	}

	@Override
	public String toString() {
		return "StringValueSearchCriterion [query=" + _query + ", matchType=" + _matchType + "]";
	}

}
