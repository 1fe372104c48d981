package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kobjects.base64.Base64;
import org.kxml2.kdom.Element;

/**
 * <code>Address</code> is the template for an address record.
 */
public class Address extends SoapObject implements Cloneable
{
	private static final long serialVersionUID = 1L;

	/** Person to address. */
	private Person person;

	/** Address. */
	private PostalAddress postalAddress;

	/** Sync stamp describing the revision state of this object. */
	private SyncStamp syncStamp;

	/** Other fields that are no members of the core object. */
	private AddressFields addressFields;

	/** Identifier key for the object. */
	private byte[] id;

	/**
	 * Indicates whether modifying this object is allowed. An object with a
	 * value <code>true</code> should not be updated.
	 */
	private Boolean readonly;

	/** Person to address. */
	public Person getPerson()
	{
		return person;
	}

	/** Person to address. */
	public void setPerson(Person person)
	{
		this.person = person;
	}

	/** Address. */
	public PostalAddress getPostalAddress()
	{
		return postalAddress;
	}

	/** Address. */
	public void setPostalAddress(PostalAddress postalAddress)
	{
		this.postalAddress = postalAddress;
	}

	/** Sync stamp describing the revision state of this object. */
	public SyncStamp getSyncStamp()
	{
		return syncStamp;
	}

	/** Sync stamp describing the revision state of this object. */
	public void setSyncStamp(SyncStamp syncStamp)
	{
		this.syncStamp = syncStamp;
	}

	/** Other fields that are no members of the core object. */
	public AddressFields getAddressFields()
	{
		return addressFields;
	}

	/** Other fields that are no members of the core object. */
	public void setAddressFields(AddressFields addressFields)
	{
		this.addressFields = addressFields;
	}

	/** Identifier key for the object. */
	public byte[] getId()
	{
		return id;
	}

	/** Identifier key for the object. */
	public void setId(byte[] id)
	{
		this.id = id;
	}

	/**
	 * Indicates whether modifying this object is allowed. An object with a
	 * value <code>true</code> should not be updated.
	 */
	public Boolean isReadonly()
	{
		return readonly;
	}

	/**
	 * Indicates whether modifying this object is allowed. An object with a
	 * value <code>true</code> should not be updated.
	 */
	public void setReadonly(Boolean readonly)
	{
		this.readonly = readonly;
	}

	/**
	 * Creates an instance of <code>Address</code> and initializes it with the
	 * specified DOM element.
	 * 
	 * @param element
	 *            the DOM element
	 * @return an instance of <code>Address</code> or <code>null</code> if the
	 *         element parameter is <code>null</code>
	 */
	public static Address createFrom(Element element)
	{
		Address object;

		if (element == null)
		{
			object = null;
		}
		else
		{
			object = (Address) SoapUtil.createInstanceFromTypeAttr(element);
			if (object == null)
				object = new Address();

			object.loadFrom(element);
		}

		return object;
	}

	/**
	 * Initializes this <code>Address</code> with the specified DOM element.
	 * 
	 * @param element
	 *            the DOM element
	 */
	public void loadFrom(Element element)
	{
		// Each missing child element sets its field to null, because createFrom returns null for a
		// null element.
		this.person = Person.createFrom(SoapUtil.getElement(element, "urn:com/pelmeria/xml/types", "person"));
		this.postalAddress = PostalAddress.createFrom(SoapUtil.getElement(element, "urn:com/pelmeria/xml/types", "postalAddress"));
		this.syncStamp = SyncStamp.createFrom(SoapUtil.getElement(element, "urn:com/pelmeria/xml/types", "syncStamp"));
		this.addressFields = AddressFields.createFrom(SoapUtil.getElement(element, "urn:com/pelmeria/xml/types", "addressFields"));
		String value;
		value = element.getAttributeValue("", "id");
		// The id travels as Base64 text and is decoded back to raw bytes; when the attribute is
		// absent, the earlier id is kept.
		if (value != null)
			this.id = Base64.decode(value);
		value = element.getAttributeValue("", "readonly");
		if (value != null)
			this.readonly = "true".equals(value);
	}

	/**
	 * Writes the contents of this <code>Address</code> to the specified DOM
	 * element.
	 * 
	 * @param element
	 *            the DOM element
	 */
	public void writeTo(Element element)
	{
		// Child elements are written in a fixed order: person, postalAddress, syncStamp,
		// addressFields.
		if (this.person != null)
		{
			Element e = element.createElement("urn:com/pelmeria/xml/types", "person");
			this.person.writeTo(e);
			element.addChild(Element.ELEMENT, e);
		}
		if (this.postalAddress != null)
		{
			Element e = element.createElement("urn:com/pelmeria/xml/types", "postalAddress");
			this.postalAddress.writeTo(e);
			element.addChild(Element.ELEMENT, e);
		}
		if (this.syncStamp != null)
		{
			Element e = element.createElement("urn:com/pelmeria/xml/types", "syncStamp");
			this.syncStamp.writeTo(e);
			element.addChild(Element.ELEMENT, e);
		}
		if (this.addressFields != null)
		{
			Element e = element.createElement("urn:com/pelmeria/xml/types", "addressFields");
			this.addressFields.writeTo(e);
			element.addChild(Element.ELEMENT, e);
		}
		if (this.id != null)
			element.setAttribute("", "id", Base64.encode(this.id));
		if (this.readonly != null)
			element.setAttribute("", "readonly", this.readonly.toString());
	}

	/**
	 * Creates a copy of this object by writing it to a new DOM element and
	 * reading it back.
	 * 
	 * @return a clone of this instance.
	 */
	public Object clone()
	{
		// The copy is deep only as far as writeTo and loadFrom cover the fields; anything they do
		// not serialize is lost.
		Element element = new Element();
		writeTo(element);

		return createFrom(element);
	}

}
