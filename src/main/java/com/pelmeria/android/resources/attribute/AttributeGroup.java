package com.pelmeria.android.resources.attribute;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.io.Serializable;

/**
 * Stores collection of attributes
 */
public class AttributeGroup implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The name is optional and may be null; toString then prints "name=null".
	 */
	@SerializableField(optional = true, position=0, type=13)
	private String _name;		// Name of the attribute group
	
	/**
	 * Each element is one of the Attribute subclasses listed on Attribute, written with its length
	 * first.
	 */
	@SerializableField(lengthType = 0, position=1, type=23)
	private Attribute[] _attributes;

	
	/**
	 * Returns name of attribute group.
	 * 
	 * @return Name of attribute group
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Returns attributes contained in group
	 * 
	 * @return Array of attributes contained in group
	 *
	 *  @see com.pelmeria.android.resources.attribute.Attribute 
	 */
	public Attribute[] getAttributes() {
		return _attributes;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("AttributeGroup: name=" + _name + ", attributes:\n");
		// Throws NullPointerException if the attributes array or an element is null; every
		// attribute is followed by a newline, including the last.
		for (int i = 0; i < _attributes.length; i++) {
			sb.append(_attributes[i].toString());
			sb.append("\n");
		}
		return sb.toString();
	}
}
