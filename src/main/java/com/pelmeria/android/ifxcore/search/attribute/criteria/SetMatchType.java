package com.pelmeria.android.ifxcore.search.attribute.criteria;

/**
 * Specifies match types for multi value search.
 */
public enum SetMatchType {
	
	/**
	 * getMatchTypeInt sends the ordinal, so constant order matters.
	 */
	INTERSECTION,
	SUBSET,
	SUPERSET;

}
