/*
 * Carries an order confirmation: a list of information strings, read from namespaced
 * informationEntry child elements, and an order number held in an attribute. createFrom and
 * loadFrom parse it from XML, writeTo emits the same shape, and clone chains writeTo into
 * createFrom to produce a copy.
 */
package com.pelmeria.xml.elektroskandia;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import java.util.ArrayList;
import java.util.List;

import org.kxml2.kdom.Element;

public class ConfirmationResponse extends SoapObject implements Cloneable {

    private static final long serialVersionUID = 1L;
    private List<String> informationEntry;
    private String orderNumber;

    /**
     * Creates an empty list on first access, so callers can add to the returned list and never see
     * null.
     */
    public List<String> getInformationEntry() {
        if (this.informationEntry == null) {
            this.informationEntry = new ArrayList<String>();
        }
        return this.informationEntry;
    }

    public void setInformationEntry(List<String> value) {
        this.informationEntry = value;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String aValue) {
        orderNumber = aValue;
    }

    public static ConfirmationResponse createFrom(Element element) {
        ConfirmationResponse object;
        if (element == null) {
            object = null;
        } else {
            object = (ConfirmationResponse) SoapUtil.createInstanceFromTypeAttr(element);
            if (object == null) {
                object = new ConfirmationResponse();
            }
            object.loadFrom(element);
        }
        return object;
    }

    /**
     * Replaces any existing list, and each matching child contributes its text in document order.
     * orderNumber becomes null when the attribute is absent, which overwrites any previous value.
     */
    public void loadFrom(Element element) {
        informationEntry = new ArrayList<String>();
        List<Element> elementAsList = SoapUtil.getElements(element, "urn:com/pelmeria/xml/elektroskandia", "informationEntry");
        for (int i = 0; i < elementAsList.size(); i++) {
            informationEntry.add(SoapUtil.getText(elementAsList.get(i)));
        }
        orderNumber = element.getAttributeValue("", "orderNumber");
    }

    /**
     * A null list or a null orderNumber is skipped rather than written. Each list entry becomes
     * its own text child element, which lets loadFrom read the entries back in order.
     */
    public void writeTo(Element element) {
        if (informationEntry != null)
            for (int i = 0; i < informationEntry.size(); i++) {
                Element e = element.createElement("urn:com/pelmeria/xml/elektroskandia", "informationEntry");
                e.addChild(Element.TEXT, informationEntry.get(i));
                element.addChild(Element.ELEMENT, e);
            }
        if (orderNumber != null)
            element.setAttribute("", "orderNumber", orderNumber);
    }

    /**
     * The copy is rebuilt from the XML form, so it shares no list with this object.
     */
    @Override
    public Object clone() {
        Element element = new Element();
        writeTo(element);
        return createFrom(element);
    }

}
