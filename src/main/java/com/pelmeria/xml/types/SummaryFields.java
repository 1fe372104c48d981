/*
 * Maps summaryFields elements to objects; loadFrom and writeTo touch nothing, so an instance
 * carries no data through XML.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

public class SummaryFields extends SoapObject implements Cloneable {

	private static final long serialVersionUID = 1L;
	

	/**
	 * A null element gives null, which Summary relies on when it has no summaryFields child.
	 */
	public static SummaryFields createFrom(Element element) {
		if (element == null) {
			return null;
		} else {
			SummaryFields output = (SummaryFields) SoapUtil.createInstanceFromTypeAttr(element);
			if (output == null) {
				output = new SummaryFields();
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
		return SummaryFields.createFrom(element);
	}
}
