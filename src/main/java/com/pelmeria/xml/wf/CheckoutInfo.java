package com.pelmeria.xml.wf;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;
import com.pelmeria.xml.types.DeliveryMethod;

import java.util.ArrayList;
import java.util.List;

import org.kxml2.kdom.Element;

/**
 * Data object for checkout options, read from and written to kXML elements in the
 * "urn:com/pelmeria/xml/wf" namespace. Copies are made by serializing and parsing again rather
 * than field by field.
 */
public class CheckoutInfo
    extends SoapObject
    implements Cloneable
{

    private static final long serialVersionUID = 1L;
    private List<DeliveryMethod> deliveryMethod;
    private boolean adhocConsignmentMandatory;

    public CheckoutInfo() {
    }

    /**
     * Gets the value of the deliveryMethod property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDeliveryMethod().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DeliveryMethod }
     * 
     * 
     */
    public List<DeliveryMethod> getDeliveryMethod() {
        // A null list is replaced lazily, so callers always get a list they can add to, even after
        // setDeliveryMethod(null).
        if (deliveryMethod == null) {
            deliveryMethod = new ArrayList<DeliveryMethod>();
        }
        return deliveryMethod;
    }
    
    public void setDeliveryMethod(List<DeliveryMethod> deliveryMethod) {        
        // The caller's list is stored as given and not copied, so later changes to it show up
        // here.
        this.deliveryMethod = deliveryMethod;
    }

    /**
     * Gets the value of the adhocConsignmentMandatory property.
     * 
     */
    public boolean isAdhocConsignmentMandatory() {
        return adhocConsignmentMandatory;
    }

    /**
     * Sets the value of the adhocConsignmentMandatory property.
     * 
     */
    public void setAdhocConsignmentMandatory(boolean value) {
        this.adhocConsignmentMandatory = value;
    }


        /**
         * Returns null for a null element. Otherwise a subtype named by the element's type
         * attribute may be built, with a plain CheckoutInfo as the fallback.
         */
        public static CheckoutInfo createFrom(Element e) {
            
            CheckoutInfo obj = null;
            
            if (e == null) {
                obj = null;
            } else {
                obj = (CheckoutInfo) SoapUtil.createInstanceFromTypeAttr(e);
                if (obj == null) {
                    obj = new CheckoutInfo();
                }
                obj.loadFrom(e);
            }
            
            return obj;
        }
        
        public void loadFrom(Element e) {
            // The list is replaced rather than appended to, so reloading an object does not
            // duplicate entries. No matching children gives an empty list, not null.
            deliveryMethod = new ArrayList<DeliveryMethod>();
            List _ch = SoapUtil.getElements(e, "urn:com/pelmeria/xml/wf", "deliveryMethod");
            for (int _I = 0; _I < _ch.size(); _I++) {
                deliveryMethod.add(DeliveryMethod.createFrom((Element)_ch.get(_I)));
            }
            String temp;
            temp = e.getAttributeValue(
                    "",
                    "adhocConsignmentMandatory");
            // A missing attribute keeps the current value. Any present value other than exactly
            // "true" ("TRUE", "1") reads as false.
            if( temp != null ) {
                adhocConsignmentMandatory = "true".equals(temp);
            }
        }
        
        public void writeTo(Element e) {
            // Delivery methods are written as repeated child elements and the flag as an
            // attribute, matching what loadFrom reads.
            if (deliveryMethod != null) {
                for (int _I = 0; _I < deliveryMethod.size(); _I++) {
                    Element _child = e.createElement("urn:com/pelmeria/xml/wf", "deliveryMethod");
                    deliveryMethod.get(_I).writeTo(_child);
                    e.addChild(Element.ELEMENT, _child);
                }
            }
            e.setAttribute(
                    "",
                    "adhocConsignmentMandatory",
                    String.valueOf(adhocConsignmentMandatory));
        }

        /**
         * Deep copy by round trip through an Element, so only state that writeTo emits survives.
         */
        public Object clone() {
            Element _e = new Element();
            writeTo(_e);
            return CheckoutInfo.createFrom(_e);
        }
    
}
