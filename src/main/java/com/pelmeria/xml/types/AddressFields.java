/*
 * Base type for extra address fields; it holds no data, so loadFrom and writeTo do nothing and
 * subclasses add their own fields.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

public class AddressFields extends SoapObject implements Cloneable
{
	private static final long serialVersionUID = 1L;

	public static AddressFields createFrom(Element element)
	{
		AddressFields object;

		if (element == null)
		{
			object = null;
		}
		else
		{
			object = (AddressFields) SoapUtil.createInstanceFromTypeAttr(element);
			if (object == null)
				object = new AddressFields();

			object.loadFrom(element);
		}

		return object;
	}

	public void loadFrom(Element element)
	{
	}

	public void writeTo(Element element)
	{
	}

	/**
	 * Here writeTo adds nothing, so the fresh element stays empty; subclasses that override
	 * writeTo fill it instead.
	 */
	public Object clone()
	{
		Element element = new Element();
		writeTo(element);

		return createFrom(element);
	}

}
