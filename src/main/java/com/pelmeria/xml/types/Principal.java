/*
 * Maps a principal to and from a kXML element; its loadFrom and writeTo touch nothing, so
 * subclasses such as SimplePrincipal add their own attributes and call these through super.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

public class Principal extends SoapObject implements Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * A null element gives null; otherwise the type-attribute lookup may supply an instance, a
	 * plain Principal is built when it yields null, and loadFrom fills whichever was chosen.
	 */
	public static Principal createFrom(Element element) {
		if (element == null) {
			return null;
		} else {
			Principal output = (Principal) SoapUtil.createInstanceFromTypeAttr(element);
			if (output == null) {
				output = new Principal();
			}
			output.loadFrom(element);
			return output;
		}

	}
	@Override
	public void loadFrom(Element element) {
	}

	@Override
	public void writeTo(Element element) {
	}
	/**
	 * Copies by writing to a fresh element and reading it back, so the type attribute a subclass
	 * writes is what createFrom sees.
	 */
	@Override
	public Object clone() {
		Element element = new Element();
		writeTo(element);
		return Principal.createFrom(element);
	}
}
