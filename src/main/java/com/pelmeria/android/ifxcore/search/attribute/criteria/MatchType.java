package com.pelmeria.android.ifxcore.search.attribute.criteria;

/**
 * Specifies match types for single value search.
 */
public enum MatchType {
	
	/**
	 * getMatchTypeInt passes the ordinal on, so reordering or inserting constants changes the
	 * integers sent.
	 */
	CONTAINS,
	LT,
	LTEQ,
	EQ,
	GTEQ,
	GT;

}
