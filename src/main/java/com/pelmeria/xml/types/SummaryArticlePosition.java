/*
 * Maps one article line of a summary to a kXML element: a nested articlePosition child, an
 * optional summaryArticlePositionFields child and an amount attribute. loadFrom and writeTo use
 * the same namespace and child names, each nested part loads and writes itself, and clone copies
 * by writing to a fresh element and loading it back.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

public class SummaryArticlePosition extends SoapObject implements Cloneable {

	private static final long serialVersionUID = 1L;

	private Position articlePosition;

	private SummaryArticlePositionFields summaryArticlePositionFields;

	/**
	 * An int, so it defaults to 0 and writeTo always writes it, even when never set.
	 */
	private int amount;
	
	public Position getArticlePosition() {
		return articlePosition;
	}

	public void setArticlePosition(Position articlePosition) {
		this.articlePosition = articlePosition;
	}

	public SummaryArticlePositionFields getSummaryArticlePositionFields() {
		return summaryArticlePositionFields;
	}

	public void setSummaryArticlePositionFields(
			SummaryArticlePositionFields summaryArticlePositionFields) {
		this.summaryArticlePositionFields = summaryArticlePositionFields;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public static SummaryArticlePosition createFrom(Element element) {
		if (element == null) {
			return null;
		} else {
			SummaryArticlePosition output = (SummaryArticlePosition) SoapUtil
					.createInstanceFromTypeAttr(element);
			if (output == null) {
				output = new SummaryArticlePosition();
			}
			output.loadFrom(element);
			return output;
		}

	}

	@Override
	public void loadFrom(Element element) {
		// Each nested part is found by its namespaced child name; when getElement yields null,
		// createFrom returns null and that field becomes null.
		articlePosition = Position.createFrom(SoapUtil.getElement(element,
				"urn:com/pelmeria/xml/types", "articlePosition"));
		summaryArticlePositionFields = SummaryArticlePositionFields
				.createFrom(SoapUtil.getElement(element,
						"urn:com/pelmeria/xml/types",
						"summaryArticlePositionFields"));
		// A missing amount keeps the current value; non-numeric text throws NumberFormatException.
		String amountAttr = element.getAttributeValue("", "amount");
		if (amountAttr != null) {
			this.amount = Integer.parseInt(amountAttr);
		}
	}

	@Override
	public void writeTo(Element element) {
		// A null part adds no child element, which loadFrom reads back as null.
		if (articlePosition != null) {
			Element xArticlePosition = element.createElement(
					"urn:com/pelmeria/xml/types", "articlePosition");
			articlePosition.writeTo(xArticlePosition);
			element.addChild(Element.ELEMENT, xArticlePosition);
		}
		if (summaryArticlePositionFields != null) {
			Element xSummaryArticlePositionFields = element.createElement(
					"urn:com/pelmeria/xml/types",
					"summaryArticlePositionFields");
			summaryArticlePositionFields.writeTo(xSummaryArticlePositionFields);
			element.addChild(Element.ELEMENT, xSummaryArticlePositionFields);
		}
		// Written as decimal text, for example an amount of 3 becomes "3".
		element.setAttribute("", "amount", String.valueOf(amount));
	}

	@Override
	public Object clone() {
		// The copy is rebuilt through the nested parts' own createFrom, so it does not share them
		// with this object.
		Element element = new Element();
		writeTo(element);
		return SummaryArticlePosition.createFrom(element);
	}
}
