package com.pelmeria.android.ifxcore.search.attribute.criteria;

/**
 * Represents the string match formats.
 */
public enum StringMatchType {
	
	/**
	 * Ordinals are passed on through getMatchTypeInt, so constant order matters.
	 */
	QUERY,
	MATCH,
	PREFIX;

}
