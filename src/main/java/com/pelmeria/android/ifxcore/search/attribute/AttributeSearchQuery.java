package com.pelmeria.android.ifxcore.search.attribute;

import com.pelmeria.android.ifxcore.search.attribute.criteria.SearchCriterion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Represents the criteria for a search.
 */
public class AttributeSearchQuery {
	
	private int _indexId;
	private List<SearchCriterion> _criteria;
	private boolean _countOccurrences;
	private int _collectTopNAttributeValues;
	private List<Integer> _collectAttributeValues;
	private boolean _collectKeys;
	private int _collectKeysLimit;
	/**
	 * -1 means no explicit sort attribute; the sort-by-attribute overloads of setCollectKeys
	 * replace it.
	 */
	private int _collectKeysSortAttributeId = -1;
	private boolean _collectKeysSortAscending;
	private String _collectKeysSortPrefix;
	private int[] _keysIn;
	private int[] _ignoredTopNAttributeIds;
	
	/**
	 * Creates a search query for the index with the specified id.
	 * @param indexId the index id
	 */
	public AttributeSearchQuery(int indexId) {
		_indexId = indexId;
		// Both lists start empty, never null, so getCriteriaArray and
		// getCollectAttributeValuesArray can return an empty array for a fresh query.
		_criteria = new ArrayList<SearchCriterion>();
		_collectAttributeValues = new ArrayList<Integer>();
	}
	
	/**
	 * Gets the index id for this query.
	 * @return the index id
	 */
	public int getIndexId() {
		return _indexId;
	}

	/**
	 * Sets the index id to search.
	 * @param indexId the index id to search
	 */
	public void setIndexId(int indexId) {
		_indexId = indexId;
	}

	/**
	 * Gets all the search criteria for this search query as a collection. 
	 * @return the list of search criteria for this query
	 */
	public List<SearchCriterion> getCriteria() {
		// Returns the live list, not a copy; additions through it bypass the null check in
		// addCriterion.
		return _criteria;
	}

	/**
	 * Gets all the search criteria for this search query as an array. 
	 * @return the array of search criteria for this query.
	 */
	public SearchCriterion[] getCriteriaArray() {
		// The array is a snapshot: later changes to the query do not show in it, and it holds
		// criteria in the order they were added.
		return _criteria.toArray(new SearchCriterion[_criteria.size()]);
	}
	
	/**
	 * Adds a search criterion to the search query.
	 * @param criterion the search criterion to add.
	 * @throws IllegalArgumentException if the criterion is null
	 */
	public void addCriterion(SearchCriterion criterion) {
		if (criterion == null) {
			throw new IllegalArgumentException("Criterion must not be null");
		}
		_criteria.add(criterion);
	}
	
	/**
	 * Gets the information whether to count occurrences of each key.
	 * @return whether to count occurrences
	 */
	public boolean isCountOccurrences() {
		return _countOccurrences;
	}

	/**
	 * Sets the information whether to count occurrences of each key.
	 * @param countOccurrences whether to count occurrences
	 */
	public void setCountOccurrences(boolean countOccurrences) {
		_countOccurrences = countOccurrences;
	}
	
	/**
	 * Gets the number top attribute values to collect.
	 * @return the number of top attribute values
	 */
	public int getCollectTopNAttributeValues() {
		return _collectTopNAttributeValues;
	}

	/**
	 * Sets the number of top attribute values to collect.
	 * @param collectTopNAttributeValues the number of top attribute values
	 */
	public void setCollectTopNAttributeValues(int collectTopNAttributeValues) {
		_collectTopNAttributeValues = collectTopNAttributeValues;
	}
	
	/**
	 * Sets the top-N count and the attribute ids to leave out of it together; the single-argument
	 * overload keeps any ids set earlier.
	 */
	public void setCollectTopNAttributeValues(int collectTopNAttributeValues, int[] ignoredAttributeIds) {
		_collectTopNAttributeValues = collectTopNAttributeValues;
		_ignoredTopNAttributeIds = ignoredAttributeIds;
	}
	
	/**
	 * Null until the two-argument setCollectTopNAttributeValues has been called.
	 */
	public int[] getIgnoredTopNAttributeIds() {
		return _ignoredTopNAttributeIds;
	}

	/**
	 * Sets the information for collecting attribute value counts for the attribute with the specified id.
	 * @param attributeId the attribute id
	 */
	public void setCollectAttributeValues(int attributeId) {
		// Despite the setter name this appends, so repeated calls collect several attributes and a
		// repeated id is stored twice.
		_collectAttributeValues.add(attributeId);
	}
	
	/**
	 * Gets a copy of collectAttributeValues as an array.
	 * @return the collectAttributeValues as an array
	 */
	public int[] getCollectAttributeValuesArray() {
		// Unboxes into a fresh array, so callers may modify the result without touching the query.
		int count = _collectAttributeValues.size();
		int[] ret = new int[count];
		for (int i = 0; i < count; i++) {
			ret[i] = _collectAttributeValues.get(i);
		}
		return ret;
	}

	/**
	 * Gets the information whether to collect keys.
	 * @return whether to collect keys
	 */
	public boolean isCollectKeys() {
		return _collectKeys;
	}

	/**
	 * Sets the information whether to collect keys.
	 */
	public void setCollectKeys() {
		// There is no way to switch key collection off again once set.
		_collectKeys = true;
	}
	
	/**
	 * Gets the limit of keys to collect.
	 * @return the limit
	 */
	public int getCollectKeysLimit() {
		return _collectKeysLimit;
	}

	/**
	 * Sets the limit of keys to collect.
	 * @param limit the limit to set
	 */
	public void setCollectKeysLimit(int limit) {
		// Setting a limit implies key collection, so callers need not also call setCollectKeys().
		_collectKeys = true;
		_collectKeysLimit = limit;
	}
	
	/**
	 * Gets the id of the attribute by which result keys will be sorted.
	 * @return the attribute id or -1 if there is no explicit sort attribute.
	 */
	public int getCollectKeysSortAttributeId() {
		return _collectKeysSortAttributeId;
	}

	/**
	 * Sets the information whether to collect keys, the maximum keys to collect and the sort attribute.
	 * @param limit the collect key limit
	 * @param sortAttributeId the sort attribute id
	 * @param ascending whether to sort in ascending order
	 */
	public void setCollectKeys(int limit, int sortAttributeId, boolean ascending) {
		setCollectKeysLimit(limit);
		_collectKeysSortAttributeId = sortAttributeId;
		_collectKeysSortAscending = ascending;
	}
	
	/**
	 * Leaves the ascending flag as it was; only the prefix variant sets _collectKeysSortPrefix,
	 * and neither overload clears what the other set.
	 */
	public void setCollectKeys(int limit, int sortAttributeId, String sortPrefix) {
		setCollectKeysLimit(limit);
		_collectKeysSortAttributeId = sortAttributeId;
		_collectKeysSortPrefix = sortPrefix;
	}
	
	public boolean isCollectKeysSortAscending() {
		return _collectKeysSortAscending;
	}
	
	public String getCollectKeysSortPrefix() {
		return _collectKeysSortPrefix;
	}
	
	/**
	 * Gets the keysIn set for this query.
	 * @return the keysIn or null if keysIn has not been set
	 */
	public int[] getKeysIn() {
		return _keysIn;
	}
	
	/**
	 * Sets the keysIn subset for this query.
	 * @param keysIn the keysIn to set
	 */
	public void setKeysIn(int[] keysIn) {
		// The array is stored as given, so later changes by the caller affect this query.
		_keysIn = keysIn;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("AttributeSearchQuery [");
		sb.append("indexId=");
		sb.append(_indexId);
		sb.append(", countOccurrences=");
		sb.append(_countOccurrences);
		sb.append(", collectTopNAttributeValues=");
		sb.append(_collectTopNAttributeValues);
		sb.append(", collectAttributeValues=");
		sb.append(_collectAttributeValues);
		sb.append(", collectKeys=");
		sb.append(_collectKeys);
		sb.append(", collectKeysLimit=");
		sb.append(_collectKeysLimit);
		sb.append(", collectKeysSortAttributeId=");
		sb.append(_collectKeysSortAttributeId);
		sb.append(", collectKeysSortAscending=");
		sb.append(_collectKeysSortAscending);
		sb.append(", collectKeysSortPrefix=");
		sb.append(_collectKeysSortPrefix);
		sb.append(", keysIn=");
		sb.append(Arrays.toString(_keysIn));
		sb.append(", ignoreAttributeIds=");
		sb.append(Arrays.toString(_ignoredTopNAttributeIds));
		sb.append(", criteria=");
		sb.append("[");
		// Each criterion goes on its own line; an empty list prints as "[]".
		if (!_criteria.isEmpty()) {
			sb.append("\n");
			for (SearchCriterion criterion : _criteria) {
				sb.append(criterion);
				sb.append("\n");
			}
		}
		sb.append("]");
		sb.append("]");
		return sb.toString();
	}
	
}
