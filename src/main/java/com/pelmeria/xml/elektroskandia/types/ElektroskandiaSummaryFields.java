/*
 * Extends the summary fields with an ordered list of information texts, each carried as its own
 * informationEntry child element in the elektroskandia namespace. writeTo tags the xsi:type and
 * writes the inherited part before the children; loadFrom reads the inherited part first; clone
 * round-trips through a fresh element.
 */
package com.pelmeria.xml.elektroskandia.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;
import com.pelmeria.xml.types.SummaryFields;

import java.util.ArrayList;
import java.util.List;

import org.kxml2.kdom.Element;

public class ElektroskandiaSummaryFields extends SummaryFields implements Cloneable
{
	private static final long serialVersionUID = 1L;

	/** Information entries. */
	private List<String> informationEntry;

	/** Information entries. */
	public List<String> getInformationEntry()
	{
		// Created lazily so callers can add entries without a null check; after a null is set, the
		// next call returns a new empty list.
		if (this.informationEntry == null)
			this.informationEntry = new ArrayList<String>();

		return this.informationEntry;
	}

	/** Information entries. */
	public void setInformationEntry(List<String> informationEntry)
	{
		this.informationEntry = informationEntry;
	}

	public static ElektroskandiaSummaryFields createFrom(Element element)
	{
		ElektroskandiaSummaryFields object;

		if (element == null)
		{
			object = null;
		}
		else
		{
			object = (ElektroskandiaSummaryFields) SoapUtil.createInstanceFromTypeAttr(element);
			if (object == null)
				object = new ElektroskandiaSummaryFields();

			object.loadFrom(element);
		}

		return object;
	}

	public void loadFrom(Element element)
	{
		super.loadFrom(element);

		// Always replaced, so a reload discards earlier entries and an element without such
		// children yields an empty list, never null.
		this.informationEntry = new ArrayList<String>();
		List<Element> informationEntryElements = SoapUtil.getElements(element, "urn:com/pelmeria/xml/elektroskandia/types", "informationEntry");
		for (int i = 0; i < informationEntryElements.size(); ++i)
		{
			this.informationEntry.add(SoapUtil.getText(informationEntryElements.get(i)));
		}

	}

	public void writeTo(Element element)
	{
		element.setPrefix("tns1", "urn:com/pelmeria/xml/elektroskandia/types");
		element.setAttribute("http://www.w3.org/2001/XMLSchema-instance", "type", "tns1:ElektroskandiaSummaryFields");
		super.writeTo(element);

		if (this.informationEntry != null)
		{
			// Entries are written in list order, and a null or empty list writes no children; both
			// read back as an empty list. Example: ["a","b"] gives two informationEntry children
			// with texts a and b.
			for (int i = 0; i < this.informationEntry.size(); ++i)
			{
				Element e = element.createElement("urn:com/pelmeria/xml/elektroskandia/types", "informationEntry");
				e.addChild(Element.TEXT, this.informationEntry.get(i));
				element.addChild(Element.ELEMENT, e);
			}
		}
	}

	public Object clone()
	{
		Element element = new Element();
		writeTo(element);

		return createFrom(element);
	}

}
