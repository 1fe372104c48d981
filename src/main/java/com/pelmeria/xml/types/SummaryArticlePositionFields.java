/*
 * Maps summaryArticlePositionFields elements to objects; loadFrom and writeTo touch nothing, so an
 * instance carries no data through XML.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

public class SummaryArticlePositionFields extends SoapObject implements Cloneable {

	private static final long serialVersionUID = 1L;


	/**
	 * A null element gives null; otherwise the type-attribute lookup may supply an instance, with
	 * a plain one built when it yields null.
	 */
	public static SummaryArticlePositionFields createFrom(Element element) {
		if (element == null) {
			return null;
		} else {
			SummaryArticlePositionFields output = (SummaryArticlePositionFields) SoapUtil.createInstanceFromTypeAttr(element);
			if (output == null) {
				output = new SummaryArticlePositionFields();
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
	 * Since writeTo adds nothing, the copy comes from an empty element.
	 */
	@Override
	public Object clone() {
		Element element = new Element();
		writeTo(element);
		return SummaryArticlePositionFields.createFrom(element);
	}
}
