package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kobjects.base64.Base64;
import org.kxml2.kdom.Element;

/**
 * <code>Contract</code> is the template for a contract record.
 */
public class Contract extends SoapObject implements Cloneable
{
	private static final long serialVersionUID = 1L;

	/** Sync stamp describing the revision state of this object. */
	private SyncStamp syncStamp;

	/** Other fields that are no members of the core object. */
	private ContractFields contractFields;

	/** Identifier key for the object. */
	private byte[] id;

	/** Number of contract. */
	private String number;

	/** Name of contract. */
	private String name;

	/** Identifier of delivery address. */
	private byte[] deliveryAddressId;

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
	public ContractFields getContractFields()
	{
		return contractFields;
	}

	/** Other fields that are no members of the core object. */
	public void setContractFields(ContractFields contractFields)
	{
		this.contractFields = contractFields;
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

	/** Number of contract. */
	public String getNumber()
	{
		return number;
	}

	/** Number of contract. */
	public void setNumber(String number)
	{
		this.number = number;
	}

	/** Name of contract. */
	public String getName()
	{
		return name;
	}

	/** Name of contract. */
	public void setName(String name)
	{
		this.name = name;
	}

	/** Identifier of delivery address. */
	public byte[] getDeliveryAddressId()
	{
		return deliveryAddressId;
	}

	/** Identifier of delivery address. */
	public void setDeliveryAddressId(byte[] deliveryAddressId)
	{
		this.deliveryAddressId = deliveryAddressId;
	}

	/**
	 * Creates an instance of <code>Contract</code> and initializes it with the
	 * specified DOM element.
	 * 
	 * @param element
	 *            the DOM element
	 * @return an instance of <code>Contract</code> or <code>null</code> if the
	 *         element parameter is <code>null</code>
	 */
	public static Contract createFrom(Element element)
	{
		Contract object;

		if (element == null)
		{
			object = null;
		}
		else
		{
			object = (Contract) SoapUtil.createInstanceFromTypeAttr(element);
			if (object == null)
				object = new Contract();

			object.loadFrom(element);
		}

		return object;
	}

	/**
	 * Initializes this <code>Contract</code> with the specified DOM element.
	 * 
	 * @param element
	 *            the DOM element
	 */
	public void loadFrom(Element element)
	{
		this.syncStamp = SyncStamp.createFrom(SoapUtil.getElement(element, "urn:com/pelmeria/xml/types", "syncStamp"));
		// ContractFields.createFrom may return a subclass, such as ElektroskandiaContractFields,
		// when the element carries a matching xsi:type.
		this.contractFields = ContractFields.createFrom(SoapUtil.getElement(element, "urn:com/pelmeria/xml/types", "contractFields"));
		String value;
		value = element.getAttributeValue("", "id");
		// An absent id keeps the old value, while an absent number or name sets that field to
		// null.
		if (value != null)
			this.id = Base64.decode(value);
		// Number is read as text, with no numeric parsing.
		this.number = element.getAttributeValue("", "number");
		this.name = element.getAttributeValue("", "name");
		value = element.getAttributeValue("", "deliveryAddressId");
		if (value != null)
			this.deliveryAddressId = Base64.decode(value);
	}

	/**
	 * Writes the contents of this <code>Contract</code> to the specified DOM
	 * element.
	 * 
	 * @param element
	 *            the DOM element
	 */
	public void writeTo(Element element)
	{
		if (this.syncStamp != null)
		{
			Element e = element.createElement("urn:com/pelmeria/xml/types", "syncStamp");
			this.syncStamp.writeTo(e);
			element.addChild(Element.ELEMENT, e);
		}
		// The fields object writes its own xsi:type, so a subclass survives the round trip.
		if (this.contractFields != null)
		{
			Element e = element.createElement("urn:com/pelmeria/xml/types", "contractFields");
			this.contractFields.writeTo(e);
			element.addChild(Element.ELEMENT, e);
		}
		// Byte ids are Base64-encoded because attributes can only hold text.
		if (this.id != null)
			element.setAttribute("", "id", Base64.encode(this.id));
		if (this.number != null)
			element.setAttribute("", "number", this.number);
		if (this.name != null)
			element.setAttribute("", "name", this.name);
		if (this.deliveryAddressId != null)
			element.setAttribute("", "deliveryAddressId", Base64.encode(this.deliveryAddressId));
	}

	/**
	 * Creates a copy of this object by writing it to a new DOM element and
	 * reading it back.
	 * 
	 * @return a clone of this instance.
	 */
	public Object clone()
	{
		// A copy made this way gets new arrays and new child objects, rebuilt from the serialized
		// form.
		Element element = new Element();
		writeTo(element);

		return createFrom(element);
	}

}
