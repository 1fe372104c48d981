package com.pelmeria.android.ifxcore.search.attribute.meta;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

/**
 * This class represents the metadata for an attribute scale entry as returned by the
 * service.
 */
public class AttributeScaleEntry {

	/**
	 * Position order defines the serialized layout.
	 */
	@SerializableField(type = 7, position = 0)
	private long _scale;
	@SerializableField(type = 13, position = 1)
	private String _displayUnit;

	/**
	 * Gets the scale of this entry.
	 * 
	 * @return the scale
	 */
	public long getScale() {
		return _scale;
	}

	/**
	 * Gets the display unit for this scale.
	 * 
	 * @return the display unit
	 */
	public String getDisplayUnit() {
		return _displayUnit;
	}

	@Override
	public String toString() {
		return "AttributeScaleEntry [scale=" + _scale + ", displayUnit="
				+ _displayUnit + "]";
	}

}
