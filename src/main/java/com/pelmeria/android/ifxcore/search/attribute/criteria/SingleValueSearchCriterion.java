package com.pelmeria.android.ifxcore.search.attribute.criteria;

/**
 * Represents a search criterion for a single attribute value.
 */
public class SingleValueSearchCriterion extends SearchCriterion {

	private MatchType _matchType;
	private int _value;
	
	/**
	 * Creates a single value search criterion for the specified attribute matching the specified match type and
	 * the specified value.
	 * @param attributeId the matched attributeId
	 * @param matchType the match type
	 * @param value the value to match
	 */
	public SingleValueSearchCriterion(int attributeId, MatchType matchType, int value) {
		super(attributeId);
		_matchType = matchType;
		_value = value;
	}
	
	/**
	 * Gets the search match criterion of this criterion.
	 * @return the match type
	 */
	public MatchType getMatchType() {
		return _matchType;
	}

	/**
	 * Gets the search match criterion of this criterion as internal integer.
	 * @return the match type
	 */
	public int getMatchTypeInt() {
		// Depends on the declaration order of MatchType; null match type throws here.
		return _matchType.ordinal();
	}
	
	/**
	 * Gets the value for this criterion.
	 * @return the value to match
	 */
	public int getValue() {
		return _value;
	}
	
	@Override
	public int getType() {
		// Integer tag matching TYPE_SINGLE_VALUE in SearchCriterion.
		return TYPE_SINGLE_VALUE;
	}

	@Override
	public String toString() {
		return "SingleValueSearchCriterion [attributeId=" + getAttributeId() + ", matchType=" + _matchType + ", value="
				+ _value + "]";
	}
	
}
