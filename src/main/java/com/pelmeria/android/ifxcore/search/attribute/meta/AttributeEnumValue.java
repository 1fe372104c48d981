package com.pelmeria.android.ifxcore.search.attribute.meta;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

/**
 * This class represents the metadata for an enum value as returned by the service.
 */
public class AttributeEnumValue {
	
	/**
	 * Only id and name are deserialized; the display order is assigned locally.
	 */
	@SerializableField(type=6, position=0)
	private int _valueId;
	@SerializableField(type=13, position=1)
	private String _name;
	/**
	 * Set by AttributeEnumValuesContainer from the position in its list; 0 until then.
	 */
	private int _displayOrder;
	
	/**
	 * Gets the id of this enum value.
	 * @return the value id
	 */
	public int getValueId() {
		return _valueId;
	}

	/**
	 * Gets the displayable name of this enum value.
	 * @return the name
	 */
	public String getName() {
		return _name;
	}

	public int getDisplayOrder() {
		return _displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		_displayOrder = displayOrder;
	}
	
	@Override
	public String toString() {
		return _valueId + ":" + _name;
	}
	
}
