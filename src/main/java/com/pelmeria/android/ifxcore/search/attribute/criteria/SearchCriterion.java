package com.pelmeria.android.ifxcore.search.attribute.criteria;

import com.pelmeria.android.ifxcore.search.attribute.values.AttributeValues;

/**
 * Represents an abstract search criterion object. There are four types of criteria as subclasses of this class:
 * single value criteria, multi value criteria, range value criteria and string criteria.
 */
public abstract class SearchCriterion {
	
	/**
	 * Type tags returned by getType(); one per concrete subclass, so values must stay distinct and
	 * stable.
	 */
	public static final int TYPE_SINGLE_VALUE = 0;
	public static final int TYPE_MULTI_VALUE = 1;
	public static final int TYPE_RANGE_VALUE = 2;
	public static final int TYPE_STRING_VALUE = 3;

	private int _attributeId;
	/**
	 * Defaults to false, so resources lacking the attribute are excluded unless this is set.
	 */
	private boolean _matchUnspecified;
	
	public SearchCriterion(int attributeId) {
		_attributeId = attributeId;
	}
	
	public int getAttributeId() {
		return _attributeId;
	}
	
	/**
	 * Gets the information whether a match of this criterion is to be included if the resource does not specify
	 * a value for the specified attribute. The default is false, meaning only resources are to be matched that
	 * do specify this attribute and match the criterion. If true, resources that do not specify this attribute
	 * are always matched by this criterion.
	 * @return the information
	 */
	public boolean isMatchUnspecified() {
		return _matchUnspecified;
	}
	
	/**
	 * Sets the information whether a match of this criterion is to be included if the resource does not specify
	 * a value for the specified attribute. The default is false, meaning only resources are to be matched that
	 * do specify this attribute and match the criterion.
	 * @param matchUnspecified the information
	 */
	public void setMatchUnspecified(boolean matchUnspecified) {
		_matchUnspecified = matchUnspecified;
	}
	
	/**
	 * Builds a multi value criterion described by the specified attributeId, matchType and values.
	 * @param attributeId the attribute id
	 * @param matchType the match type
	 * @param values the attributes to match against
	 * @return the criterion
	 */
	public static SearchCriterion buildSearchCriterion(int attributeId, SetMatchType matchType, AttributeValues values) {
		// The factory overloads differ only in parameter types, so the argument types choose which
		// subclass is built.
		return new MultiValueSearchCriterion(attributeId, matchType, values);
	}
	
	/**
	 * Builds a single value criterion described by the specified attributeId, matchType and value.
	 * @param attributeId the attribute id
	 * @param matchType the match type
	 * @param value the attribute to match against
	 * @return the criterion
	 */
	public static SearchCriterion buildSearchCriterion(int attributeId, MatchType matchType, int value) {
		return new SingleValueSearchCriterion(attributeId, matchType, value);
	}

	/**
	 * Builds a range value criterion described by the specified attributeId and range.
	 * @param attributeId the attribute id
	 * @param fromValue the lower bounds of the range
     * @param toValue the upper bounds of the range
     * @param including whether fromValue and toValue are included or not.
	 * @return the criterion
	 */
	public static SearchCriterion buildSearchCriterion(int attributeId, int fromValue, int toValue, boolean including) {
		// The int, int, int, boolean signature makes this the range overload; passing the bounds
		// in the wrong order is not detected.
		return new RangeValueSearchCriterion(attributeId, fromValue, toValue, including);
	}

	/**
	 * Builds a string value criterion described by the specified attributeId, query and matchType.
	 * @param attributeId the attribute id
	 * @param query the string to query/match
	 * @param matchType the match type
	 * @return the criterion
	 */
	public static SearchCriterion buildSearchCriterion(int attributeId, String query, StringMatchType matchType) {
		return new StringValueSearchCriterion(attributeId, query, matchType);
	}
	
	public abstract int getType();
	
}
