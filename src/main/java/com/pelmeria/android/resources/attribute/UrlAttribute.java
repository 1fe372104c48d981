package com.pelmeria.android.resources.attribute;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

/**
 * Stores information about URL attribute
 */
public class UrlAttribute extends Attribute {
	private static final long serialVersionUID = 1L;

	/**
	 * Value and URL are separate strings at positions 0 and 1, so their order on the wire is value
	 * first.
	 */
	@SerializableField(position=0, type=13)
	private String _value;
	
	@SerializableField(position=1, type=13)
	private String _url;

	
	/**
	 * Returns value of attribute.
	 * 
	 * @return String of URL attribute value
	 */
	public String getValue() {
		return _value;
	}

	/**
	 * Returns URL of attribute.
	 * 
	 * @return String of URL
	 */
	public String getUrl() {
		return _url;
	}
	
	/**
	 * Returns type of attribute. This method always returns {@link Attribute#URL}
	 */
	@Override
	public int getType() {
		return Attribute.URL;
	}
	
	public String toString() {
		// Prints the base key and suppressKey, then value and url.
		return "UrlAttribute: " + super.toString() + ", value=" + _value + ", url=" + _url; 
	}
}
