/*
 * Holds the list of delivery dates returned by the checkout service and parses each date from the
 * text of a namespaced deliveryDate child element into an XMLGregorianCalendar. writeTo emits the
 * same children using each calendar's lexical form. clone round-trips through a fresh element, so
 * the copy holds newly parsed calendars.
 */
package com.pelmeria.xml.elektroskandia;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;
import com.pelmeria.android.util.xml.datatype.DatatypeFactoryImpl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.kxml2.kdom.Element;

public class DeliveryDatesResponse extends SoapObject implements Cloneable {

    private static final long serialVersionUID = 1L;
    private List<XMLGregorianCalendar> deliveryDate;

    /**
     * Creates an empty list on first access, so the getter never returns null.
     */
    public List<XMLGregorianCalendar> getDeliveryDate() {
        if (this.deliveryDate == null) {
            this.deliveryDate = new ArrayList<XMLGregorianCalendar>();
        }
        return this.deliveryDate;
    }

    public void setDeliveryDate(List<XMLGregorianCalendar> value) {
        this.deliveryDate = value;
    }

    public static DeliveryDatesResponse createFrom(Element element) {
        DeliveryDatesResponse object;
        if (element == null) {
            object = null;
        } else {
            object = (DeliveryDatesResponse) SoapUtil.createInstanceFromTypeAttr(element);
            if (object == null) {
                object = new DeliveryDatesResponse();
            }
            object.loadFrom(element);
        }
        return object;
    }

    /**
     * Any previous list is discarded. Children whose text is null are skipped, so the list can be
     * shorter than the number of deliveryDate elements, and the remaining dates keep their
     * document order.
     */
    public void loadFrom(Element element) {
        deliveryDate = new ArrayList<XMLGregorianCalendar>();
        List<Element> elementAsList = SoapUtil.getElements(element, "urn:com/pelmeria/xml/elektroskandia", "deliveryDate");
        for (int i = 0; i < elementAsList.size(); i++) {
            String attr1 = SoapUtil.getText(elementAsList.get(i));
            if (attr1 != null) {
                deliveryDate.add(DatatypeFactoryImpl.newXMLGregorianCalendar(attr1));
            }
        }
    }

    /**
     * Each date is written with toXMLFormat, the same lexical form that loadFrom parses back.
     */
    public void writeTo(Element element) {
        if (deliveryDate != null)
            for (int i = 0; i < deliveryDate.size(); i++) {
                Element e = element.createElement("urn:com/pelmeria/xml/elektroskandia", "deliveryDate");
                e.addChild(Element.TEXT, deliveryDate.get(i).toXMLFormat());
                element.addChild(Element.ELEMENT, e);
            }
    }

    /**
     * Each date in the copy is a new calendar parsed from text, not a shared reference.
     */
    @Override
    public Object clone() {
        Element element = new Element();
        writeTo(element);
        return createFrom(element);
    }

}
