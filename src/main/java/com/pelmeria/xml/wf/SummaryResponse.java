/*
 * Holds a summary response (a nested Summary, two string attributes and a byte-array order id) and
 * converts it to and from a kxml2 DOM Element. createFrom builds the instance and fills it through
 * loadFrom. writeTo is the inverse: it emits only non-null fields and Base64-encodes the order id
 * into an attribute. clone serializes to a fresh Element and reads it back, so the copy is rebuilt
 * from that serialized form rather than copied field by field.
 */
package com.pelmeria.xml.wf;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;
import com.pelmeria.xml.types.Summary;

import org.kobjects.base64.Base64;
import org.kxml2.kdom.Element;

public class SummaryResponse extends SoapObject implements Cloneable {

    private static final long serialVersionUID = 1L;

    private Summary summary;
    private String acceptanceMessage;
    private String currencyIso;
    private byte[] orderId;

    public Summary getSummary() {
        return summary;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    public String getAcceptanceMessage() {
        return acceptanceMessage;
    }

    public void setAcceptanceMessage(String acceptanceMessage) {
        this.acceptanceMessage = acceptanceMessage;
    }

    public String getCurrencyIso() {
        return currencyIso;
    }

    public void setCurrencyIso(String currencyIso) {
        this.currencyIso = currencyIso;
    }

    public byte[] getOrderId() {
        return orderId;
    }

    public void setOrderId(byte[] orderId) {
        this.orderId = orderId;
    }

    public static SummaryResponse createFrom(Element encodedObject) {
        if (encodedObject == null) {
            return null;
        }
        // The cast expects the type attribute to resolve to this class or a subclass; a null
        // result falls back to a plain instance.
        SummaryResponse instance = (SummaryResponse) SoapUtil.createInstanceFromTypeAttr(encodedObject);
        if (instance == null) {
            instance = new SummaryResponse();
        }
        instance.loadFrom(encodedObject);
        return instance;
    }

    /**
     * Missing attributes set the two strings to null, but a missing orderId attribute leaves any
     * earlier orderId in place.
     */
    public void loadFrom(Element encodedObject) {
        summary = Summary.createFrom(SoapUtil.getElement(encodedObject, "urn:com/pelmeria/xml/wf", "summary"));
        acceptanceMessage = encodedObject.getAttributeValue("", "acceptanceMessage");
        currencyIso = encodedObject.getAttributeValue("", "currencyIso");
        String orderIdStr = encodedObject.getAttributeValue("", "orderId");
        if (orderIdStr != null) {
            orderId = Base64.decode(orderIdStr);
        }
    }

    /**
     * Null fields are skipped entirely, so reading the result back with loadFrom gives null
     * strings and leaves orderId unchanged.
     */
    public void writeTo(Element encodedObject) {
        if (summary != null) {
            Element summaryTagElement = encodedObject.createElement("urn:com/pelmeria/xml/wf", "summary");
            summary.writeTo(summaryTagElement);
            encodedObject.addChild(Element.ELEMENT, summaryTagElement);
        }
        if (acceptanceMessage != null) {
            encodedObject.setAttribute("", "acceptanceMessage", acceptanceMessage);
        }
        if (currencyIso != null) {
            encodedObject.setAttribute("", "currencyIso", currencyIso);
        }
        if (orderId != null) {
            encodedObject.setAttribute("", "orderId", Base64.encode(orderId));
        }
    }

    @Override
    public Object clone() {
        // A blank Element is the scratch target for the round trip, and it is dropped once
        // createFrom has read it.
        Element element = new Element();
        this.writeTo(element);
        return SummaryResponse.createFrom(element);
    }

}
