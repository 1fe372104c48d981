/*
 * Carries a tenant id, shop id, country code and language code as attributes of one kXML element.
 * loadFrom and writeTo map the same four attribute names in both directions, and clone copies by
 * writing to a fresh element and loading it back through createFrom.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

public class RequestContext extends SoapObject implements Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * The int ids default to 0 and writeTo always writes them, so an id that was never set goes
	 * out as "0".
	 */
	private int tenantId;
	
	private int shopId;
	
	private String countryCode;
	
	private String languageCode;
	
	public int getTenantId() {
		return tenantId;
	}

	public void setTenantId(int tenantId) {
		this.tenantId = tenantId;
	}

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public static RequestContext createFrom(Element element) {
		if (element == null) {
			return null;
		} else {
			RequestContext output = (RequestContext) SoapUtil.createInstanceFromTypeAttr(element);
			if (output == null) {
				output = new RequestContext();
			}
			output.loadFrom(element);
			return output;
		}

	}
	@Override
	public void loadFrom(Element element) {
		// An absent id attribute leaves the current value; non-numeric text makes Integer.parseInt
		// throw NumberFormatException.
		String tenantIdAttr = element.getAttributeValue("", "tenantId");
		if (tenantIdAttr != null) {
			this.tenantId = Integer.parseInt(tenantIdAttr);
		}
		String shopIdAttr = element.getAttributeValue("", "shopId");
		if (shopIdAttr != null) {
			this.shopId = Integer.parseInt(shopIdAttr);
		}
		// Assigned without a null check, so an absent attribute sets the code back to null.
		countryCode = element.getAttributeValue("",
				"countryCode");
		languageCode = element.getAttributeValue("",
				"languageCode");
	}

	@Override
	public void writeTo(Element element) {
		// The ids become decimal text, for example a tenantId of 7 is written as "7".
		element.setAttribute("", "tenantId", String.valueOf(tenantId));
		element.setAttribute("", "shopId", String.valueOf(shopId));
		// A null code is left out, and loadFrom reads that absence back as null.
		if (countryCode != null) {
			element.setAttribute("", "countryCode",
					countryCode);
		}
		if (languageCode != null) {
			element.setAttribute("", "languageCode",
					languageCode);
		}
	}
	@Override
	public Object clone() {
		Element element = new Element();
		writeTo(element);
		return RequestContext.createFrom(element);
	}
}
