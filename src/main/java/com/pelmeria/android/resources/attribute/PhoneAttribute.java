package com.pelmeria.android.resources.attribute;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

/**
 * Stores information about phone
 */
public class PhoneAttribute extends Attribute {
	private static final long serialVersionUID = 1L;

	/**
	 * The phone number is kept as a string, so any formatting in it stays as given.
	 */
	@SerializableField(position=0, type=13)
	private String _value;

	/**
	 * Returns value of phone as string
	 * 
	 * @return String of phone number
	 */
	public String getValue() {
		return _value;
	}

	/**
	 * Returns type of attribute. This method will always return {@link Attribute#PHONE}
	 */
	@Override
	public int getType() {
		return Attribute.PHONE;
	}
	
	public String toString() {
    	// Prints the base key and suppressKey before the phone value.
    	return "PhoneAttribute: " + super.toString() + ", value=" + _value; 
	}
}
