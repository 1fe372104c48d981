package com.pelmeria.android.ifxcore.search.attribute.criteria;

import com.pelmeria.android.ifxcore.search.attribute.values.AttributeValues;

/**
 * Represents a search criterion for multiple attribute values, also referred to as 'set'.
 */
public class MultiValueSearchCriterion extends SearchCriterion {

	private SetMatchType _matchType;
	private AttributeValues _values;
	
	/**
	 * Creates a multi value search criterion for the specified attribute matching the specified match type with the
	 * specified values.
	 * @param attributeId the matched attributeId
	 * @param matchType the match type
	 * @param values the set of values to match
	 */
	public MultiValueSearchCriterion(int attributeId, SetMatchType matchType, AttributeValues values) {
		// Values are kept by reference; the set match type decides how they relate to the
		// resource's values.
		super(attributeId);
		_matchType = matchType;
		_values = values;
	}
	
	/**
	 * Gets the search match criterion of this criterion.
	 * @return the match type
	 */
	public SetMatchType getMatchType() {
		return _matchType;
	}
	
	/**
	 * Gets the search match criterion of this criterion as internal integer.
	 * @return the match type
	 */
	public int getMatchTypeInt() {
		// Depends on the declaration order of SetMatchType; null match type throws here.
		return _matchType.ordinal();
	}
	
	/**
	 * Gets the set of values for this criterion.
	 * @return the values for this criterion
	 */
	public AttributeValues getValues() {
		return _values;
	}
	
	@Override
	public int getType() {
		// Lets consumers dispatch on an integer instead of instanceof.
		return TYPE_MULTI_VALUE;
	}

	@Override
	public String toString() {
		return "MultiValueSearchCriterion [attributeId=" + getAttributeId() + ", matchType=" + _matchType + ", values="
				+ _values + "]";
	}
	
}
