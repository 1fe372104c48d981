/*
 * Extends Reference with an article id held as raw bytes and written as Base64, plus an article
 * number kept as text, and marks each written element with an xsi:type of
 * tns1:UnavailableArticleReference. loadFrom decodes and reads what writeTo encodes and writes,
 * and clone copies through that write-then-load round trip.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kobjects.base64.Base64;
import org.kxml2.kdom.Element;

public class UnavailableArticleReference extends Reference implements Cloneable {

	private static final long serialVersionUID = 1L;

	private byte[] articleId;

	private String articleNumber;

	/**
	 * Returns the stored array itself, so a caller changing its bytes changes this object.
	 */
	public byte[] getArticleId() {
		return articleId;
	}

	public void setArticleId(byte[] articleId) {
		this.articleId = articleId;
	}

	public String getArticleNumber() {
		return articleNumber;
	}

	public void setArticleNumber(String articleNumber) {
		this.articleNumber = articleNumber;
	}

	public static UnavailableArticleReference createFrom(Element element) {
		if (element == null) {
			return null;
		} else {
			UnavailableArticleReference output = (UnavailableArticleReference) SoapUtil.createInstanceFromTypeAttr(element);
			if (output == null) {
				output = new UnavailableArticleReference();
			}
			output.loadFrom(element);
			return output;
		}

	}
	@Override
	public void loadFrom(Element element) {
		super.loadFrom(element);
		String articleIdAttr = element.getAttributeValue("", "articleId");
		// Only a present attribute is decoded; an absent one keeps the current array, null on a
		// fresh object.
		if (articleIdAttr != null) {
			this.articleId = Base64.decode(articleIdAttr);
		}
		// Assigned without a null check, so an absent attribute sets articleNumber back to null.
		articleNumber = element.getAttributeValue("",
				"articleNumber");
	}

	@Override
	public void writeTo(Element element) {
		// The tns1 prefix is bound before the type value that uses it is set.
		element.setPrefix("tns1", "urn:com/pelmeria/xml/types");
		element.setAttribute("http://www.w3.org/2001/XMLSchema-instance",
				"type", "tns1:UnavailableArticleReference");
		super.writeTo(element);
		// Null values are left out, and loadFrom reads their absence back as null on a fresh
		// object.
		if (articleId != null) {
			element.setAttribute("", "articleId",
					Base64.encode(articleId));
		}
		if (articleNumber != null) {
			element.setAttribute("", "articleNumber", articleNumber);
		}
	}
	@Override
	public Object clone() {
		// The copy's articleId is decoded from the written text, so the copy and this object hold
		// different arrays.
		Element element = new Element();
		writeTo(element);
		return UnavailableArticleReference.createFrom(element);
	}
}
