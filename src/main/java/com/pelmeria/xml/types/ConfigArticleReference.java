/*
 * Extends a reference with a list of further references and a binary article identifier. loadFrom
 * reads the inherited reference first, then rebuilds the list from reference child elements in the
 * types namespace and base64-decodes the articleId attribute; writeTo reverses this after tagging
 * the element's xsi:type. clone copies by writing into a fresh element and reading it back.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import java.util.ArrayList;
import java.util.List;

import org.kobjects.base64.Base64;
import org.kxml2.kdom.Element;

public class ConfigArticleReference extends Reference implements Cloneable
{
	private static final long serialVersionUID = 1L;

	/** List of further references to this configurable article. */
	private List<Reference> reference;

	/** Article identifier of underlying article. */
	private byte[] articleId;

	/** List of further references to this configurable article. */
	public List<Reference> getReference()
	{
		// Created on first access so callers can add to it directly.
		if (this.reference == null)
			this.reference = new ArrayList<Reference>();

		return this.reference;
	}

	/** List of further references to this configurable article. */
	public void setReference(List<Reference> reference)
	{
		this.reference = reference;
	}

	/** Article identifier of underlying article. */
	public byte[] getArticleId()
	{
		return articleId;
	}

	/** Article identifier of underlying article. */
	public void setArticleId(byte[] articleId)
	{
		this.articleId = articleId;
	}

	public static ConfigArticleReference createFrom(Element element)
	{
		ConfigArticleReference object;

		if (element == null)
		{
			object = null;
		}
		else
		{
			object = (ConfigArticleReference) SoapUtil.createInstanceFromTypeAttr(element);
			if (object == null)
				object = new ConfigArticleReference();

			object.loadFrom(element);
		}

		return object;
	}

	public void loadFrom(Element element)
	{
		super.loadFrom(element);

		// Always replaced, so the list is empty rather than null when no reference children exist,
		// and entries keep document order.
		this.reference = new ArrayList<Reference>();
		List<Element> referenceElements = SoapUtil.getElements(element, "urn:com/pelmeria/xml/types", "reference");
		for (int i = 0; i < referenceElements.size(); ++i)
		{
			this.reference.add(Reference.createFrom(referenceElements.get(i)));
		}

		String value;
		value = element.getAttributeValue("", "articleId");
		// A missing attribute keeps any earlier id; a present one is decoded, for example AQID
		// gives the three bytes 1, 2, 3.
		if (value != null)
			this.articleId = Base64.decode(value);
	}

	public void writeTo(Element element)
	{
		element.setPrefix("tns1", "urn:com/pelmeria/xml/types");
		element.setAttribute("http://www.w3.org/2001/XMLSchema-instance", "type", "tns1:ConfigArticleReference");
		super.writeTo(element);

		if (this.reference != null)
		{
			for (int i = 0; i < this.reference.size(); ++i)
			{
				Element e = element.createElement("urn:com/pelmeria/xml/types", "reference");
				// Each entry writes itself into its own child element, so list entries must be
				// non-null.
				this.reference.get(i).writeTo(e);
				element.addChild(Element.ELEMENT, e);
			}
		}

		if (this.articleId != null)
			element.setAttribute("", "articleId", Base64.encode(this.articleId));
	}

	public Object clone()
	{
		Element element = new Element();
		writeTo(element);

		return createFrom(element);
	}

}
