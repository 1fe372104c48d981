/*
 * Maps a reference to and from a kXML element; its loadFrom and writeTo touch nothing, so
 * StandardArticleReference and UnavailableArticleReference add their attributes and call these
 * through super.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

public class Reference extends SoapObject implements Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * A null element gives null; otherwise the type-attribute lookup may supply an instance, a
	 * plain Reference is built when it yields null, and loadFrom fills it.
	 */
	public static Reference createFrom(Element element) {
		if (element == null) {
			return null;
		} else {
			Reference output = (Reference) SoapUtil.createInstanceFromTypeAttr(element);
			if (output == null) {
				output = new Reference();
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
	 * Copies by writing to a fresh element and reading it back through createFrom.
	 */
	@Override
	public Object clone() {
		Element element = new Element();
		writeTo(element);
		return Reference.createFrom(element);
	}
}
