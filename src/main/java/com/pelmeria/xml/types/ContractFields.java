/*
 * Base type for extra contract fields: it carries no data of its own, and subclasses such as the
 * elektroskandia one extend loadFrom and writeTo.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

public class ContractFields extends SoapObject implements Cloneable
{
	private static final long serialVersionUID = 1L;

	public static ContractFields createFrom(Element element)
	{
		ContractFields object;

		if (element == null)
		{
			object = null;
		}
		else
		{
			// Falls back to a plain instance when the helper returns null; loadFrom then does
			// nothing for this base type.
			object = (ContractFields) SoapUtil.createInstanceFromTypeAttr(element);
			if (object == null)
				object = new ContractFields();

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

	public Object clone()
	{
		Element element = new Element();
		writeTo(element);

		return createFrom(element);
	}

}
