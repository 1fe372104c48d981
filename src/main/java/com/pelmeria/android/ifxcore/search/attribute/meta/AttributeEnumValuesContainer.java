package com.pelmeria.android.ifxcore.search.attribute.meta;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.IntHashMap;

/**
 * This class represents a set of value metadata as returned by the service.
 */
public class AttributeEnumValuesContainer {
	
	private AttributeEnumValue[] _attributeEnumValues;
	private String _attributeLabel;
	private IntHashMap<AttributeEnumValue> _valueMap;
	
	/**
	 * Creates a new enum values container with the specified attribute enum values for the specified
	 * attribute (for messages only).
	 * @param attributeEnumValues the enum values for an attribute
	 * @param attributeLabel the attribute descriptor (for messages only)
	 */
	public AttributeEnumValuesContainer(AttributeEnumValue[] attributeEnumValues, String attributeLabel) {
		_attributeEnumValues = attributeEnumValues;
		_attributeLabel = attributeLabel;
	}
	
	/**
	 * Gets the enum values by value id, lazily assigning each value its display order.
	 * @return the map of enum values
	 */
	public IntHashMap<AttributeEnumValue> getEnumValueMap() {
		// Built once on first access and cached; later changes to the source array are not
		// reflected. Not synchronized, so concurrent first calls may both build.
		if (_valueMap == null) {
			_valueMap = new IntHashMap<AttributeEnumValue>();
			int i = 0;
			for (AttributeEnumValue value : _attributeEnumValues) {
				// Display order is the index in the service list, e.g. the third value gets 2.
				value.setDisplayOrder(i++);
				// A duplicate value id overwrites the earlier entry, though both keep their own
				// display order.
				_valueMap.put(value.getValueId(), value);
			}
		}
		return _valueMap;
	}
	
	/**
	 * Finds values by id and returns them in their order in the attribute value list. 
	 * @param valueIds the ids of the values to sort
	 * @return the sorted values
	 */
	public List<AttributeEnumValue> getSortedEnumValues(int[] valueIds) {
		List<AttributeEnumValue> valueList = new ArrayList<AttributeEnumValue>();
		IntHashMap<AttributeEnumValue> map = getEnumValueMap();
		for (int valueId : valueIds) {
			AttributeEnumValue value = map.get(valueId);
			// Unknown ids are logged and skipped, so the result can be shorter than valueIds.
			if (value != null) {
				valueList.add(value);
			} else {
				Log.e("IFXCore", "Value " + valueId + " does not exist in attribute " + _attributeLabel);
			}
		}
		Collections.sort(valueList, new Comparator<AttributeEnumValue>() {
            public int compare(AttributeEnumValue value1, AttributeEnumValue value2) {
                // Subtraction cannot overflow because display orders are small non-negative
                // indexes.
                return value1.getDisplayOrder() - value2.getDisplayOrder();
            }
        });
		return valueList;
	}
	
	public List<AttributeEnumValue> getEnumValues() {
		// Fixed-size view backed by the array; add or remove throws.
		return Arrays.asList(_attributeEnumValues);
	}
	
}
