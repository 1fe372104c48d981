package com.pelmeria.android.ifxcore.search.attribute.criteria;

/**
 * Represents a search criterion for integral attributes for a range. Uses the fromValue and toValue provided upon construction
 * and the including parameter to construct a range. 
 */
public class RangeValueSearchCriterion extends SearchCriterion {

	private int _fromValue;
	private int _toValue;
	private boolean _including;
	
	/**
	 * Creates a range value search criterion for the specified attribute with the specified bounds.
	 * @param attributeId the matched attributeId
	 * @param fromValue the lower bound of the range
	 * @param toValue the upper bound of the range
	 * @param including whether fromValue and toValue are included
     */
	public RangeValueSearchCriterion(int attributeId, int fromValue, int toValue, boolean including) {
		// The bounds are not checked; fromValue greater than toValue is accepted as given.
		super(attributeId);
		_fromValue = fromValue;
		_toValue = toValue;
		// One flag covers both ends: true means from <= v <= to, false means from < v < to, so a
		// half-open range cannot be expressed.
		_including = including;
	}

	/**
	 * Gets the lower bound of this search criterion range.
	 * @return the lower bound
     */
	public int getFromValue() {
		return _fromValue;
	}

	/**
	 * Gets the upper bound of this search criterion range.
	 * @return the upper bound
	 */
	public int getToValue() {
		return _toValue;
	}

	/**
	 * Gets the including parameter. If including is true the from value is included, otherwise it is not.
	 * Likewise it is for the to value.
	 * @return the including parameter
	 */
	public boolean isIncluding() {
		return _including;
	}
	
	@Override
	public int getType() {
		// Integer tag matching the TYPE_ constants in SearchCriterion.
		return TYPE_RANGE_VALUE;
	}

	@Override
	public String toString() {
		return "RangeValueSearchCriterion [attributeId=" + getAttributeId() + ", fromValue=" + _fromValue + ", toValue=" + _toValue
				+ ", including=" + _including + "]";
	}

}
