/*
 * Maps one fee line of a summary to a kXML element with name and amount attributes. clone copies
 * by writing to a fresh element and loading it back.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

public class SummaryFeePosition extends SoapObject implements Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int, so it defaults to 0 and writeTo always writes it.
	 */
	private int amount;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public static SummaryFeePosition createFrom(Element element) {
		if (element == null) {
			return null;
		} else {
			SummaryFeePosition output = (SummaryFeePosition) SoapUtil.createInstanceFromTypeAttr(element);
			if (output == null) {
				output = new SummaryFeePosition();
			}
			output.loadFrom(element);
			return output;
		}

	}
	@Override
	public void loadFrom(Element element) {
		// Assigned without a null check, so an absent name attribute sets name back to null.
		name = element.getAttributeValue("", "name");
		// A missing amount keeps the current value; non-numeric text throws NumberFormatException.
		String amountAttr = element.getAttributeValue("", "amount");
		if (amountAttr != null) {
			this.amount = Integer.parseInt(amountAttr);
		}
	}

	@Override
	public void writeTo(Element element) {
		// A null name is left out, while amount is always written, for example 0 as "0".
		if (name != null) {
			element.setAttribute("", "name", name);
		}
		element.setAttribute("", "amount", String.valueOf(amount));
	}
	@Override
	public Object clone() {
		Element element = new Element();
		writeTo(element);
		return SummaryFeePosition.createFrom(element);
	}
}
