package com.pelmeria.android.ifxcore.search.attribute.meta;

import com.pelmeria.android.ifxcore.annotations.PolymorphicObject;
import com.pelmeria.android.ifxcore.annotations.SerializableField;

/**
 * This class represents the common metadata for attributes as returned by the
 * service.
 */
@PolymorphicObject(classes={StandardAttributeMeta.class, EnumAttributeMeta.class, NumericAttributeMeta.class})
public abstract class AttributeMeta {

	// Values returned by getType() of the subclasses listed in PolymorphicObject.
	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_ENUM = 1;
	public static final int TYPE_NUMERIC = 2;

	// Field positions define the serialized order and must match the service format.
	@SerializableField(type=4, position=0)
	private int _attributeId;
	@SerializableField(type=13, position=1)
	private String _name;
	@SerializableField(type=0, position=2)
	private boolean _isMaster;
	@SerializableField(type=6, position=3)
	private int _priority;
		
	public abstract int getType();
	
	/**
	 * Gets the attribute id of this attribute.
	 * @return the attribute id
	 */
	public int getAttributeId() {
		return _attributeId;
	}
	
	/**
	 * Gets the displayable name of this attribute.
	 * @return the attribute name
	 */
	public String getName() {
		return _name;
	}
	
	public boolean isMaster() {
		return _isMaster;
	}
	
	public int getPriority() {
		return _priority;
	}

	@Override
	public String toString() {
		return "AttributeMeta [attributeId=" + _attributeId + ", name="
				+ _name + ", isMaster=" + _isMaster + ", priority=" + _priority
				+ "]";
	}
	
}
