/*
 * Order data passed to getSummary and placeOrder, converted to and from kXML elements in one fixed
 * namespace. loadFrom reads each field from a child element of the same name and writeTo emits
 * them in a fixed order; createFrom and clone both go through these two methods. Byte-array
 * identifiers travel as Base64 text, the delivery date as its XML lexical form, and partDelivery
 * as "true" or "false". Null fields are omitted on write, while partDelivery and the position list
 * follow the rules noted below.
 */
package com.pelmeria.xml.wf;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;
import com.pelmeria.android.util.xml.datatype.DatatypeFactoryImpl;
import com.pelmeria.xml.types.Position;

import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.kobjects.base64.Base64;
import org.kxml2.kdom.Element;

public class SoneparOrder
    extends SoapObject
    implements Cloneable
{

    private static final long serialVersionUID = 1L;
    /**
     * Order lines; this stays null until getPosition or loadFrom creates it, and writeTo treats
     * null and empty alike by writing no position elements.
     */
    private List<Position> position;
    /**
     * Identifier bytes, like deliveryMethodId and deliveryAddressId below; serialized as Base64,
     * so bytes {1, 2, 3} become "AQID".
     */
    private byte[] jobSiteId;
    private String adhocConsignment;
    /**
     * Written with toXMLFormat and read back with DatatypeFactoryImpl.newXMLGregorianCalendar.
     */
    private XMLGregorianCalendar deliveryDate;
    private byte[] deliveryMethodId;
    private byte[] deliveryAddressId;
    /**
     * A primitive, so it defaults to false and has no absent state; writeTo therefore always emits
     * it.
     */
    private boolean partDelivery;
    private String reference;
    private String yourName;
    private String comment;
    private String message;

    /**
     * Gets the value of the position property.
     * 
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPosition().add(newItem);
     * </pre>
     * 
     * 
     * Objects of the following type(s) are allowed in the list
     * {@link Position }
     * 
     * 
     */
    public List<Position> getPosition() {
        // Created on first access so callers can add items straight to the returned live list.
        if (position == null) {
            position = new ArrayList<Position>();
        }
        return position;
    }

    public void setPosition(List<Position> position) {
        // Stores the caller's list itself, so later changes to that list show in this order; null
        // is accepted and simply resets to lazy creation.
        this.position = position;
    }

    /**
     * Gets the value of the jobSiteId property.
     * 
     */
    public byte[] getJobSiteId() {
        return jobSiteId;
    }

    /**
     * Sets the value of the jobSiteId property.
     * 
     */
    public void setJobSiteId(byte[] value) {
        // Keeps the caller's array rather than a copy, so later changes to its bytes change this
        // order; the other byte-array setters behave the same way.
        this.jobSiteId = ((byte[]) value);
    }

    /**
     * Gets the value of the adhocConsignment property.
     * 
     */
    public String getAdhocConsignment() {
        return adhocConsignment;
    }

    /**
     * Sets the value of the adhocConsignment property.
     * 
     */
    public void setAdhocConsignment(String value) {
        this.adhocConsignment = value;
    }

    /**
     * Gets the value of the deliveryDate property.
     * 
     */
    public XMLGregorianCalendar getDeliveryDate() {
        return deliveryDate;
    }

    /**
     * Sets the value of the deliveryDate property.
     * 
     */
    public void setDeliveryDate(XMLGregorianCalendar value) {
        this.deliveryDate = value;
    }

    /**
     * Gets the value of the deliveryMethodId property.
     * 
     */
    public byte[] getDeliveryMethodId() {
        return deliveryMethodId;
    }

    /**
     * Sets the value of the deliveryMethodId property.
     * 
     */
    public void setDeliveryMethodId(byte[] value) {
        this.deliveryMethodId = ((byte[]) value);
    }

    /**
     * Gets the value of the deliveryAddressId property.
     * 
     */
    public byte[] getDeliveryAddressId() {
        return deliveryAddressId;
    }

    /**
     * Sets the value of the deliveryAddressId property.
     * 
     */
    public void setDeliveryAddressId(byte[] value) {
        this.deliveryAddressId = ((byte[]) value);
    }

    /**
     * Gets the value of the partDelivery property.
     * 
     */
    public boolean isPartDelivery() {
        return partDelivery;
    }

    /**
     * Sets the value of the partDelivery property.
     * 
     */
    public void setPartDelivery(boolean value) {
        this.partDelivery = value;
    }

    /**
     * Gets the value of the reference property.
     * 
     */
    public String getReference() {
        return reference;
    }

    /**
     * Sets the value of the reference property.
     * 
     */
    public void setReference(String value) {
        this.reference = value;
    }

    /**
     * Gets the value of the yourName property.
     * 
     */
    public String getYourName() {
        return yourName;
    }

    /**
     * Sets the value of the yourName property.
     * 
     */
    public void setYourName(String value) {
        this.yourName = value;
    }

    /**
     * Gets the value of the comment property.
     * 
     */
    public String getComment() {
        return comment;
    }

    /**
     * Sets the value of the comment property.
     * 
     */
    public void setComment(String value) {
        this.comment = value;
    }

    /**
     * Gets the value of the message property.
     * 
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the value of the message property.
     * 
     */
    public void setMessage(String value) {
        this.message = value;
    }


        /**
         * Returns null for a null element; otherwise it uses the instance produced from the type
         * attribute if there is one, else a plain order, and fills it with loadFrom.
         */
        public static SoneparOrder createFrom(Element e) {
            
            SoneparOrder obj = null;
            
            if (e == null) {
                obj = null;
            } else {
                obj = (SoneparOrder) SoapUtil.createInstanceFromTypeAttr(e);
                if (obj == null) {
                    obj = new SoneparOrder();
                }
                obj.loadFrom(e);
            }
            
            return obj;
        }
        
        public void loadFrom(Element e) {
            // The position list is always replaced, so positions already held are discarded even
            // when the element has none.
            position = new ArrayList<Position>();
            List _ch = SoapUtil.getElements(e, "urn:com/pelmeria/xml/wf", "position");
            for (int _I = 0; _I < _ch.size(); _I++) {
                position.add(Position.createFrom((Element)_ch.get(_I)));
            }
            // Each field below is assigned only when its child element, and where checked its
            // text, is present; a missing element leaves the current value in place.
            Element el;
            
            el = SoapUtil.getElement(e, "urn:com/pelmeria/xml/wf", "jobSiteId");
            if (el != null) {
                String temp = SoapUtil.getText(el);
                if( temp != null ) {
                    // Base64 text back to bytes, so "AQID" gives {1, 2, 3}.
                    jobSiteId = Base64.decode( temp); 
                }
            }
            
            el = SoapUtil.getElement(e, "urn:com/pelmeria/xml/wf", "adhocConsignment");
            if (el != null) {
                adhocConsignment = SoapUtil.getText(el);
            }
            
            el = SoapUtil.getElement(e, "urn:com/pelmeria/xml/wf", "deliveryDate");
            if (el != null) {
                String temp = SoapUtil.getText(el);
                if( temp != null ) {
                    // Parsed from the lexical form that writeTo produces with toXMLFormat.
                    deliveryDate = DatatypeFactoryImpl.newXMLGregorianCalendar(temp);
                }
            }
            
            el = SoapUtil.getElement(e, "urn:com/pelmeria/xml/wf", "deliveryMethodId");
            if (el != null) {
                String temp = SoapUtil.getText(el);
                if( temp != null ) {
                    deliveryMethodId = Base64.decode( temp); 
                }
            }
            
            el = SoapUtil.getElement(e, "urn:com/pelmeria/xml/wf", "deliveryAddressId");
            if (el != null) {
                String temp = SoapUtil.getText(el);
                if( temp != null ) {
                    deliveryAddressId = Base64.decode( temp); 
                }
            }
            
            el = SoapUtil.getElement(e, "urn:com/pelmeria/xml/wf", "partDelivery");
            if (el != null) {
                String temp = SoapUtil.getText(el);
                if( temp != null ) {
                    // Only the exact text "true" sets true; "TRUE", "1" or anything else sets
                    // false.
                    partDelivery = "true".equals(temp);
                }
            }
            
            el = SoapUtil.getElement(e, "urn:com/pelmeria/xml/wf", "reference");
            if (el != null) {
                reference = SoapUtil.getText(el);
            }
            
            el = SoapUtil.getElement(e, "urn:com/pelmeria/xml/wf", "yourName");
            if (el != null) {
                yourName = SoapUtil.getText(el);
            }
            
            el = SoapUtil.getElement(e, "urn:com/pelmeria/xml/wf", "comment");
            if (el != null) {
                comment = SoapUtil.getText(el);
            }
            
            el = SoapUtil.getElement(e, "urn:com/pelmeria/xml/wf", "message");
            if (el != null) {
                message = SoapUtil.getText(el);
            }
        }
        
        public void writeTo(Element e) {
            
            // Children are appended in a fixed order: positions first, then the other fields in
            // declaration order.
            Element _child;
            
            if (position != null) {
                for (int _I = 0; _I < position.size(); _I++) {
                    // One position element per list entry, each filled by that entry's own
                    // writeTo.
                    _child = e.createElement("urn:com/pelmeria/xml/wf", "position");
                    position.get(_I).writeTo(_child);
                    e.addChild(Element.ELEMENT, _child);
                }
            }
            // A null field produces no element, which loadFrom reads back as leaving that field
            // untouched.
            if( jobSiteId != null ) {
                _child = e.createElement("urn:com/pelmeria/xml/wf", "jobSiteId");
                _child.addChild(Element.TEXT, Base64.encode(jobSiteId));
                e.addChild(Element.ELEMENT, _child);
            }
            if( adhocConsignment != null ) {
                _child = e.createElement("urn:com/pelmeria/xml/wf", "adhocConsignment");
                _child.addChild(Element.TEXT, adhocConsignment);
                e.addChild(Element.ELEMENT, _child);
            }
            if( deliveryDate != null ) {
                _child = e.createElement("urn:com/pelmeria/xml/wf", "deliveryDate");
                _child.addChild(Element.TEXT, deliveryDate.toXMLFormat());
                e.addChild(Element.ELEMENT, _child);
            }
            if( deliveryMethodId != null ) {
                _child = e.createElement("urn:com/pelmeria/xml/wf", "deliveryMethodId");
                _child.addChild(Element.TEXT, Base64.encode(deliveryMethodId));
                e.addChild(Element.ELEMENT, _child);
            }
            if( deliveryAddressId != null ) {
                _child = e.createElement("urn:com/pelmeria/xml/wf", "deliveryAddressId");
                _child.addChild(Element.TEXT, Base64.encode(deliveryAddressId));
                e.addChild(Element.ELEMENT, _child);
            }
            // Written unconditionally as "true" or "false" from String.valueOf.
            _child = e.createElement("urn:com/pelmeria/xml/wf", "partDelivery");
            _child.addChild(Element.TEXT, String.valueOf(partDelivery));
            e.addChild(Element.ELEMENT, _child);
            
            if( reference != null ) {
                _child = e.createElement("urn:com/pelmeria/xml/wf", "reference");
                _child.addChild(Element.TEXT, reference);
                e.addChild(Element.ELEMENT, _child);
            }
            if( yourName != null ) {
                _child = e.createElement("urn:com/pelmeria/xml/wf", "yourName");
                _child.addChild(Element.TEXT, yourName);
                e.addChild(Element.ELEMENT, _child);
            }
            if( comment != null ) {
                _child = e.createElement("urn:com/pelmeria/xml/wf", "comment");
                _child.addChild(Element.TEXT, comment);
                e.addChild(Element.ELEMENT, _child);
            }
            if( message != null ) {
                _child = e.createElement("urn:com/pelmeria/xml/wf", "message");
                _child.addChild(Element.TEXT, message);
                e.addChild(Element.ELEMENT, _child);
            }
        }

        /**
         * Copies by writing to a scratch element and parsing it back, so the copy gets its own
         * position list and its own decoded arrays instead of sharing this object's.
         */
        public Object clone() {
            Element _e = new Element();
            writeTo(_e);
            return SoneparOrder.createFrom(_e);
        }
    
}
