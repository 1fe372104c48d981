package com.pelmeria.xml;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

/**
 * Key/value pair: the key is an attribute with no namespace and the value a namespaced child
 * element.
 */
public class Property extends SoapObject implements Cloneable {

	private static final long serialVersionUID = 1L;
	private String key;
	private String value;

	/**
	 * @return value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value 
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key 
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Instantiates a new object from the specified element.
	 *
	 * <ul><li>If the element is <code>null</code>, no object is created, and <code>null</code> is returned.
	 * <li>If the element carries a type attribute, the object is created from that type.
	 * <li>Otherwise, a new object of this type is instantiated.</ul>
	 *
	 * @param e The element to read object data from
	 * @return The new object, or <code>null</code> if the element is <code>null</code>
	 * @see #loadFrom(Element)
	 */
	public static Property createFrom(Element  e) {
		Property obj;

		if (e == null) {
			obj = null;
		}
		else {
			// A type attribute may name a subtype; the cast fails if it is not a Property.
			obj = (Property) SoapUtil.createInstanceFromTypeAttr(e);

			if (obj == null) {
				obj = new Property();
			}
			obj.loadFrom(e);
		}

		return obj;
	}

	/**
	 * Update the fields of this object with the data in the given element.
	 * <ul><li>The value child element is read.
	 * <li>The key attribute is read.
	 * </ul>
	 * @param e The element to read object data from
	 */
	@Override
	public void loadFrom(Element  e) {
		Element valueElement = SoapUtil.getElement(e, "urn:com/pelmeria/xml", "value");
		if (valueElement != null) {
			// value stays unchanged when the element is missing.
			this.value = SoapUtil.getText(valueElement);
		}

		// key is always overwritten, becoming whatever the element gives when the attribute is
		// absent.
		this.key = (String) e.getAttributeValue("", "key");

	}

	/**
	 * Write the contents of this object to the given element.
	 * <ul><li>Any non-null values defined in this object will be added.</ul>
	 * @param e The element to write this object to
	 */
	@Override
	public void writeTo(Element  e) {
		if (value != null) {
			Element valueElement = e.createElement("urn:com/pelmeria/xml", "value");
			valueElement.addChild(4/*Node.TEXT*/, value);
			e.addChild(2/*Node.ELEMENT*/, valueElement);
		}

		// A null key is left out, so a clone reads the key back as absent.
		if (key != null) {
			e.setAttribute("", "key", this.key);
		}

	}

	@Override
	public Object clone() {
		// Cloning round-trips through XML, so only key and value carry over.
		Element e = new Element();
		this.writeTo(e);
		return Property.createFrom(e);
	}

}
