package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kobjects.base64.Base64;
import org.kxml2.kdom.Element;

/**
 * Delivery method with an id, a description and a flag for whether a delivery address is required.
 */
public class DeliveryMethod extends SoapObject implements Cloneable
{
	private static final long serialVersionUID = 1L;

	/** Identifier for the delivery method. */
	private byte[] id;

	/** Descriptive delivery method. */
	private String method;

	/** Indicates whether a delivery address must be specified. */
	private boolean needsDeliveryAddress;

	/** Identifier for the delivery method. */
	public byte[] getId()
	{
		return id;
	}

	/** Identifier for the delivery method. */
	public void setId(byte[] id)
	{
		this.id = id;
	}

	/** Descriptive delivery method. */
	public String getMethod()
	{
		return method;
	}

	/** Descriptive delivery method. */
	public void setMethod(String method)
	{
		this.method = method;
	}

	/** Indicates whether a delivery address must be specified. */
	public boolean isNeedsDeliveryAddress()
	{
		return needsDeliveryAddress;
	}

	/** Indicates whether a delivery address must be specified. */
	public void setNeedsDeliveryAddress(boolean needsDeliveryAddress)
	{
		this.needsDeliveryAddress = needsDeliveryAddress;
	}

	public static DeliveryMethod createFrom(Element element)
	{
		DeliveryMethod object;

		if (element == null)
		{
			object = null;
		}
		else
		{
			object = (DeliveryMethod) SoapUtil.createInstanceFromTypeAttr(element);
			if (object == null)
				object = new DeliveryMethod();

			object.loadFrom(element);
		}

		return object;
	}

	public void loadFrom(Element element)
	{
		String value;
		value = element.getAttributeValue("", "id");
		if (value != null)
			this.id = Base64.decode(value);
		this.method = element.getAttributeValue("", "method");
		value = element.getAttributeValue("", "needsDeliveryAddress");
		if (value != null)
			this.needsDeliveryAddress = "true".equals(value);
	}

	public void writeTo(Element element)
	{
		if (this.id != null)
			element.setAttribute("", "id", Base64.encode(this.id));
		if (this.method != null)
			element.setAttribute("", "method", this.method);
		// The flag is always written as "true" or "false", because a primitive boolean cannot be
		// left out.
		element.setAttribute("", "needsDeliveryAddress", String.valueOf(this.needsDeliveryAddress));
	}

	public Object clone()
	{
		Element element = new Element();
		writeTo(element);

		return createFrom(element);
	}

}
