/*
 * Extends Reference with an article id held as raw bytes and written as a Base64 attribute, and
 * marks each written element with an xsi:type of tns1:StandardArticleReference. loadFrom decodes
 * what writeTo encodes, and clone copies through that write-then-load round trip.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kobjects.base64.Base64;
import org.kxml2.kdom.Element;

public class StandardArticleReference extends Reference implements Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * Raw bytes here; in XML they are Base64 text in the articleId attribute.
	 */
	private byte[] articleId;
	
	/**
	 * Returns the stored array itself, so a caller changing its bytes changes this object.
	 */
	public byte[] getArticleId() {
		return articleId;
	}

	public void setArticleId(byte[] articleId) {
		this.articleId = articleId;
	}

	public static StandardArticleReference createFrom(Element element) {
		if (element == null) {
			return null;
		} else {
			StandardArticleReference output = (StandardArticleReference) SoapUtil.createInstanceFromTypeAttr(element);
			if (output == null) {
				output = new StandardArticleReference();
			}
			output.loadFrom(element);
			return output;
		}

	}
	@Override
	public void loadFrom(Element element) {
		super.loadFrom(element);
		String articleIdAttr = element.getAttributeValue("", "articleId");
		// Only a present attribute is decoded; an absent one keeps the current array, which is
		// null on a fresh object.
		if (articleIdAttr != null) {
			this.articleId = Base64.decode(articleIdAttr);
		}
	}

	@Override
	public void writeTo(Element element) {
		// The tns1 prefix is bound before the type value that uses it is set.
		element.setPrefix("tns1", "urn:com/pelmeria/xml/types");
		element.setAttribute("http://www.w3.org/2001/XMLSchema-instance",
				"type", "tns1:StandardArticleReference");
		super.writeTo(element);
		// A null id is left out, so loadFrom leaves articleId null for that element.
		if (articleId != null) {
			element.setAttribute("", "articleId", Base64.encode(articleId));
		}
	}
	@Override
	public Object clone() {
		// The copy's articleId is decoded from the written text, so the copy and this object hold
		// different arrays.
		Element element = new Element();
		writeTo(element);
		return StandardArticleReference.createFrom(element);
	}
}
