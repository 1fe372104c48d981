/*
 * Extends Principal with a username attribute and marks each written element with an xsi:type of
 * tns1:SimplePrincipal, so the element names this subclass for the type-attribute lookup in
 * createFrom. clone copies through that same write-then-load round trip.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

public class SimplePrincipal extends Principal implements Cloneable {

	private static final long serialVersionUID = 1L;

	private String username;
	
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public static SimplePrincipal createFrom(Element element) {
		if (element == null) {
			return null;
		} else {
			SimplePrincipal output = (SimplePrincipal) SoapUtil.createInstanceFromTypeAttr(element);
			if (output == null) {
				output = new SimplePrincipal();
			}
			output.loadFrom(element);
			return output;
		}

	}
	@Override
	public void loadFrom(Element element) {
		// The parent part is read before username, the same order writeTo writes in.
		super.loadFrom(element);
		username = element.getAttributeValue("", "username");
	}

	@Override
	public void writeTo(Element element) {
		// The tns1 prefix is bound to the types namespace before the type value is set, because
		// the value tns1:SimplePrincipal refers to that prefix.
		element.setPrefix("tns1", "urn:com/pelmeria/xml/types");
		element.setAttribute("http://www.w3.org/2001/XMLSchema-instance",
				"type", "tns1:SimplePrincipal");
		super.writeTo(element);
		// A null username is left out, and loadFrom reads the absence back as null.
		if (username != null) {
			element.setAttribute("", "username", username);
		}
	}
	@Override
	public Object clone() {
		Element element = new Element();
		writeTo(element);
		return SimplePrincipal.createFrom(element);
	}	
}
