/*
 * Carries an invoice reference as a plain attribute on top of the contract fields, read and
 * written on a kxml2 DOM element; clone copies by writing into a fresh element and reading it
 * back.
 */
package com.pelmeria.xml.elektroskandia.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;
import com.pelmeria.xml.types.ContractFields;

import org.kxml2.kdom.Element;

public class ElektroskandiaContractFields extends ContractFields implements Cloneable
{
	private static final long serialVersionUID = 1L;

	/** Invoice reference. */
	private String invoiceReference;

	public String getInvoiceReference()
	{
		return invoiceReference;
	}

	public void setInvoiceReference(String invoiceReference)
	{
		this.invoiceReference = invoiceReference;
	}

	public static ElektroskandiaContractFields createFrom(Element element)
	{
		ElektroskandiaContractFields object;

		if (element == null)
		{
			object = null;
		}
		else
		{
			// The cast throws ClassCastException if the helper returns an object of another type;
			// a null result falls back to a plain instance.
			object = (ElektroskandiaContractFields) SoapUtil.createInstanceFromTypeAttr(element);
			if (object == null)
				object = new ElektroskandiaContractFields();

			object.loadFrom(element);
		}

		return object;
	}

	public void loadFrom(Element element)
	{
		super.loadFrom(element);

		// An absent attribute sets the field to null rather than keeping an earlier value.
		this.invoiceReference = element.getAttributeValue("", "invoiceReference");
	}

	public void writeTo(Element element)
	{
		element.setPrefix("tns1", "urn:com/pelmeria/xml/elektroskandia/types");
		// The inherited writeTo is empty, so this prefix and xsi:type attribute are the only
		// output besides the invoice attribute.
		element.setAttribute("http://www.w3.org/2001/XMLSchema-instance", "type", "tns1:ElektroskandiaContractFields");
		super.writeTo(element);

		if (this.invoiceReference != null)
			element.setAttribute("", "invoiceReference", this.invoiceReference);
	}

	public Object clone()
	{
		Element element = new Element();
		writeTo(element);

		return createFrom(element);
	}

}
