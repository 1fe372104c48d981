package com.pelmeria.android.ifxcore.search.attribute;

import com.pelmeria.android.ifxcore.search.attribute.values.AttributeValues;

/**
 * Represents the result of an attribute search operation. Different elements can be collected depending on the settings of the
 * AttributeSearchQuery.
 */
public interface AttributeSearchResult {
	
	/**
	 * Gets the total number of results matched.
	 * @return the total matches
	 */
	int getTotalMatches();
	
	/**
	 * Gets the keys of the result resources.
	 * @return the key array
	 */
	int[] getKeys();
	
	/**
	 * Gets the number of matching keys not returned by getKeys.
	 * @return the number of keys not returned
	 */
	int getExcessKeys();
	
	/**
	 * Gets all attribute ids for which values are returned by the search operation.
	 * @return the attribute ids for which values have been collected
	 */
	int[] getAttributes();
	
	/**
	 * Gets the values for the specified attribute id.
	 * @param attributeId the attribute id for which to collect values
	 * @return the attribute values for results for the specified attribute id
	 */
	AttributeValues getValues(int attributeId);

}
