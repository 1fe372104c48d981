package com.pelmeria.android.resources.attribute;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

/**
 * Stores generic information about attribute in form of key=value
 */
public class PropertyAttribute extends Attribute {
	private static final long serialVersionUID = 1L;

	/**
	 * The key is in the base class; this field holds only the value part of key=value.
	 */
	@SerializableField(position=0, type=13)
	private String _value;

	
	/**
	 * Returns value of attribute	
	 * 
	 * @return String of value 
	 */
	public String getValue() {
		return _value;
	}

	/**
	 * Returns type of attribute. This method will always return {@link Attribute#PROPERTY}
	 */
	@Override
	public int getType() {
		return Attribute.PROPERTY;
	}
	
	public String toString() {
		// Prints the base key and suppressKey before the value.
		return "PropertyAttribute: " + super.toString() + ", value=" + _value; 
	}
}
