package com.pelmeria.android.resources.attribute;

import com.pelmeria.android.ifxcore.annotations.PolymorphicObject;
import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.io.Serializable;

/**
 * This class is base class for all attributes types
 */
@PolymorphicObject(classes={
		AddressAttribute.class,
		ArticleAttribute.class,
		PropertyAttribute.class,
		PhoneAttribute.class,
		UrlAttribute.class})
public abstract class Attribute implements Serializable {
	
	// The type constants below are what each subclass returns from getType; they must stay
	// distinct so callers can tell the subclasses apart.
	private static final long serialVersionUID = 1L;

	/**
	 * Address attribute type
	 */
	public static final int ADDRESS = 0;
	
	/**
	 * Article attribute type
	 */
	public static final int ARTICLE = 1;
	
	/**
	 * Property attribute type
	 */
	public static final int PROPERTY = 2;

	/**
	 * Phone attribute type
	 */
	public static final int PHONE = 3;

	/**
	 * URL attribute type
	 */
	public static final int URL = 4;

	// Serialization positions start at 0 here and are read before the fields of any subclass
	// listed in the PolymorphicObject annotation.
	@SerializableField(position=0, type=13)
	protected String  _key;			// Name of the attribute
	
	@SerializableField(position=1, type=0)
	protected boolean _suppressKey;	// Flag indicating that key value should not be 
									// included when creating string representation
									// of attribute
	
	/**
	 * Returns key of attribute
	 * 
	 * @return String of key
	 */
	public String getKey()
	{
		return _key;
	}

	/**
	 * Returns value indicating whether key of attibute should be shown 
	 * 
	 * @return <code>true</code> if key need not be shown, otherwise - <code>false</code>
	 */
	public boolean getSuppressKey()
	{
		return _suppressKey;
	}

	/**
	 * Returns type of attribute
	 * 
	 * @return Type of attribute
	 */
	public abstract int getType();
	
	// Subclasses call this from their own toString and prefix their own class label.
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("key=").append(_key);
		sb.append(", suppressKey=").append(_suppressKey);
		return sb.toString();
	}
}
