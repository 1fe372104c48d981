/*
 * Maps a summary to a kXML element whose children are repeated articlePosition and feePosition
 * elements and an optional summaryFields element, with subTotal and total as attributes. loadFrom
 * rebuilds each part from the element and hands every child to its own type's createFrom; writeTo
 * walks the same parts in the same order and hands each child element to that part's writeTo.
 * clone copies the whole tree by writing it to a fresh element and loading that back.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import java.util.ArrayList;
import java.util.List;

import org.kxml2.kdom.Element;

public class Summary extends SoapObject implements Cloneable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The lists may be null until a getter or loadFrom creates them; writeTo skips a null list.
	 */
	private List<SummaryArticlePosition> articlePosition;
	
	private List<SummaryFeePosition> feePosition;
	
	private SummaryFields summaryFields;
	
	/**
	 * Boxed so that an unset value stays null and is left out on writing, unlike the int amounts
	 * of the position types.
	 */
	private Integer subTotal;
	
	private Integer total;
	
	/**
	 * Creates and keeps an empty list on first call, so callers can add to the returned list
	 * directly.
	 */
	public List<SummaryArticlePosition> getArticlePosition() {
		if (articlePosition == null) {
			articlePosition = new ArrayList<>();
		}
		return articlePosition;
	}

	public void setArticlePosition(
			List<SummaryArticlePosition> articlePosition) {
		this.articlePosition = articlePosition;
	}

	public List<SummaryFeePosition> getFeePosition() {
		if (feePosition == null) {
			feePosition = new ArrayList<>();
		}
		return feePosition;
	}

	public void setFeePosition(List<SummaryFeePosition> feePosition) {
		this.feePosition = feePosition;
	}

	public SummaryFields getSummaryFields() {
		return summaryFields;
	}

	public void setSummaryFields(SummaryFields summaryFields) {
		this.summaryFields = summaryFields;
	}

	public Integer getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(Integer subTotal) {
		this.subTotal = subTotal;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public static Summary createFrom(Element element) {
		if (element == null) {
			return null;
		} else {
			Summary output = (Summary) SoapUtil.createInstanceFromTypeAttr(element);
			if (output == null) {
				output = new Summary();
			}
			output.loadFrom(element);
			return output;
		}

	}
	@Override
	public void loadFrom(Element element) {
		// Each list is replaced rather than appended to, so loading twice does not double entries;
		// two articlePosition children give a list of two.
		articlePosition = new ArrayList<>();
		List<Element> xArticlePosition = SoapUtil.getElements(element,
				"urn:com/pelmeria/xml/types", "articlePosition");
		for (int i = 0; i < xArticlePosition.size(); i++) {
			articlePosition.add(SummaryArticlePosition.createFrom(xArticlePosition.get(i)));
		}
		feePosition = new ArrayList<>();
		List<Element> xFeePosition = SoapUtil.getElements(element,
				"urn:com/pelmeria/xml/types", "feePosition");
		for (int i = 0; i < xFeePosition.size(); i++) {
			feePosition.add(SummaryFeePosition.createFrom(xFeePosition.get(i)));
		}
		// When getElement yields null, createFrom returns null and summaryFields becomes null.
		summaryFields = SummaryFields.createFrom(SoapUtil.getElement(element,
				"urn:com/pelmeria/xml/types", "summaryFields"));
		// A missing attribute keeps the current value, null on a fresh object; non-numeric text
		// throws NumberFormatException.
		String subTotalAttr = element.getAttributeValue("", "subTotal");
		if (subTotalAttr != null) {
			this.subTotal = Integer.parseInt(subTotalAttr);
		}
		String totalAttr = element.getAttributeValue("", "total");
		if (totalAttr != null) {
			this.total = Integer.parseInt(totalAttr);
		}
	}

	@Override
	public void writeTo(Element element) {

		// Every list entry becomes its own child element named after the list, so three article
		// positions add three articlePosition children, in list order.
		if (articlePosition != null) {
			for (int i = 0; i < articlePosition.size(); i++) {
				Element xArticlePosition = element.createElement(
						"urn:com/pelmeria/xml/types", "articlePosition");
				articlePosition.get(i).writeTo(xArticlePosition);
				element.addChild(Element.ELEMENT, xArticlePosition);
			}
		}
		if (feePosition != null) {
			for (int i = 0; i < feePosition.size(); i++) {
				Element xFeePosition = element.createElement(
						"urn:com/pelmeria/xml/types", "feePosition");
				feePosition.get(i).writeTo(xFeePosition);
				element.addChild(Element.ELEMENT, xFeePosition);
			}
		}
		// A null summaryFields adds no child, which loadFrom reads back as null.
		if (summaryFields != null) {
			Element xSummaryFields = element.createElement(
					"urn:com/pelmeria/xml/types", "summaryFields");
			summaryFields.writeTo(xSummaryFields);
			element.addChild(Element.ELEMENT, xSummaryFields);
		}
		// A null total is left out, and loadFrom on a fresh object leaves it null for such an
		// element.
		if (subTotal != null) {
			element.setAttribute("", "subTotal", subTotal.toString());
		}
		if (total != null) {
			element.setAttribute("", "total", total.toString());
		}
	}
	@Override
	public Object clone() {
		Element element = new Element();
		writeTo(element);
		return Summary.createFrom(element);
	}
}
