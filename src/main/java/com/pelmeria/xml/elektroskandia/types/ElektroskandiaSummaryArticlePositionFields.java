/*
 * Adds a free text to the summary article position fields and carries it as an attribute of a
 * kxml2 DOM element. writeTo tags the element with its xsi:type before the inherited fields,
 * loadFrom reads the inherited fields first, and clone goes through a write and read round trip.
 */
package com.pelmeria.xml.elektroskandia.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;
import com.pelmeria.xml.types.SummaryArticlePositionFields;

import org.kxml2.kdom.Element;

public class ElektroskandiaSummaryArticlePositionFields extends SummaryArticlePositionFields implements Cloneable
{
	private static final long serialVersionUID = 1L;

	private String text;

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public static ElektroskandiaSummaryArticlePositionFields createFrom(Element element)
	{
		ElektroskandiaSummaryArticlePositionFields object;

		if (element == null)
		{
			object = null;
		}
		else
		{
			// A null from the helper falls back to a plain instance; an object of any other type
			// makes the cast throw ClassCastException.
			object = (ElektroskandiaSummaryArticlePositionFields) SoapUtil.createInstanceFromTypeAttr(element);
			if (object == null)
				object = new ElektroskandiaSummaryArticlePositionFields();

			object.loadFrom(element);
		}

		return object;
	}

	public void loadFrom(Element element)
	{
		super.loadFrom(element);

		// An absent attribute sets text to null.
		this.text = element.getAttributeValue("", "text");
	}

	public void writeTo(Element element)
	{
		element.setPrefix("tns1", "urn:com/pelmeria/xml/elektroskandia/types");
		element.setAttribute("http://www.w3.org/2001/XMLSchema-instance", "type", "tns1:ElektroskandiaSummaryArticlePositionFields");
		super.writeTo(element);

		if (this.text != null)
			element.setAttribute("", "text", this.text);
	}

	public Object clone()
	{
		Element element = new Element();
		writeTo(element);

		return createFrom(element);
	}

}
