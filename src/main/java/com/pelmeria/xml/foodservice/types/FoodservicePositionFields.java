/*
 * Adds a unit number and an ordered-quantity text to the position fields: the number travels as a
 * unitId child element in the foodservice namespace, the text as an attribute. writeTo tags
 * xsi:type and writes the inherited part first, loadFrom reads the inherited part first, and clone
 * round-trips through a fresh element.
 */
package com.pelmeria.xml.foodservice.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;
import com.pelmeria.xml.types.PositionFields;

import org.kxml2.kdom.Element;

public class FoodservicePositionFields extends PositionFields implements Cloneable
{
	private static final long serialVersionUID = 1L;

	/** Unit identifier. */
	private short unitId;

	/** Ordered quantity as text. */
	private String orderedQuantityText;

	public short getUnitId()
	{
		return unitId;
	}

	public void setUnitId(short unitId)
	{
		this.unitId = unitId;
	}

	public String getOrderedQuantityText()
	{
		return orderedQuantityText;
	}

	public void setOrderedQuantityText(String orderedQuantityText)
	{
		this.orderedQuantityText = orderedQuantityText;
	}

	public static FoodservicePositionFields createFrom(Element element)
	{
		FoodservicePositionFields object;

		if (element == null)
		{
			object = null;
		}
		else
		{
			object = (FoodservicePositionFields) SoapUtil.createInstanceFromTypeAttr(element);
			if (object == null)
				object = new FoodservicePositionFields();

			object.loadFrom(element);
		}

		return object;
	}

	public void loadFrom(Element element)
	{
		super.loadFrom(element);

		Element e;
		e = SoapUtil.getElement(element, "urn:com/pelmeria/xml/foodservice/types", "unitId");
		// A missing element or missing text leaves unitId unchanged; text that is not a whole
		// number from -32768 to 32767 makes Short.parseShort throw NumberFormatException.
		if (e != null)
		{
			String value = SoapUtil.getText(e);
			if (value != null)
				this.unitId = Short.parseShort(value);
		}
		this.orderedQuantityText = element.getAttributeValue("", "orderedQuantityText");
	}

	public void writeTo(Element element)
	{
		element.setPrefix("tns1", "urn:com/pelmeria/xml/foodservice/types");
		element.setAttribute("http://www.w3.org/2001/XMLSchema-instance", "type", "tns1:FoodservicePositionFields");
		super.writeTo(element);

		// Written even when 0, so every output carries unitId; for example 12 becomes a child with
		// text 12, which parses back to 12.
		Element e = element.createElement("urn:com/pelmeria/xml/foodservice/types", "unitId");
		e.addChild(Element.TEXT, String.valueOf(this.unitId));
		element.addChild(Element.ELEMENT, e);
		if (this.orderedQuantityText != null)
			element.setAttribute("", "orderedQuantityText", this.orderedQuantityText);
	}

	public Object clone()
	{
		Element element = new Element();
		writeTo(element);

		return createFrom(element);
	}

}
