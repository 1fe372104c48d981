/*
 * Extends ContractFields with an object id, a consignment flag and a consignment name, all stored
 * as attributes on the same kxml2 Element as the parent's fields. writeTo stamps an xsi:type of
 * tns1:WFContractFields before the parent writes its fields, so createFrom can rebuild this
 * subclass from the type attribute. loadFrom reads the parent's fields first and then its own.
 * clone round-trips through writeTo and createFrom.
 */
package com.pelmeria.xml.wf.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;
import com.pelmeria.xml.types.ContractFields;

import org.kxml2.kdom.Element;

public class WFContractFields extends ContractFields implements Cloneable {

    private static final long serialVersionUID = 1L;

    private String objectId;
    private boolean consignment;
    private String consignmentName;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public boolean isConsignment() {
        return consignment;
    }

    public void setConsignment(boolean consignment) {
        this.consignment = consignment;
    }

    public String getConsignmentName() {
        return consignmentName;
    }

    public void setConsignmentName(String consignmentName) {
        this.consignmentName = consignmentName;
    }

    public static WFContractFields createFrom(Element encodedObject) {
        if (encodedObject == null) {
            return null;
        }
        // Falls back to a plain WFContractFields when the type attribute yields no instance.
        WFContractFields instance = (WFContractFields) SoapUtil.createInstanceFromTypeAttr(encodedObject);
        if (instance == null) {
            instance = new WFContractFields();
        }
        instance.loadFrom(encodedObject);
        return instance;
    }

    public void loadFrom(Element encodedObject) {
        super.loadFrom(encodedObject);
        objectId = encodedObject.getAttributeValue("", "objectId");
        String consignmentStr = encodedObject.getAttributeValue("", "consignment");
        // Only the exact text "true" sets the flag; any other value clears it, and a missing
        // attribute keeps the current flag.
        if (consignmentStr != null) {
            consignment = "true".equals(consignmentStr);
        }
        consignmentName = encodedObject.getAttributeValue("", "consignmentName");
    }

    public void writeTo(Element encodedObject) {
        // The tns1 prefix must be bound before the type value that uses it is written.
        encodedObject.setPrefix("tns1", "urn:com/pelmeria/xml/wf/types");
        encodedObject.setAttribute("http://www.w3.org/2001/XMLSchema-instance", "type", "tns1:WFContractFields");
        super.writeTo(encodedObject);
        if (objectId != null) {
            encodedObject.setAttribute("", "objectId", objectId);
        }
        // Unlike the nullable strings, the flag is always written, as "true" or "false".
        encodedObject.setAttribute("", "consignment", String.valueOf(consignment));
        if (consignmentName != null) {
            encodedObject.setAttribute("", "consignmentName", consignmentName);
        }
    }

    public Object clone() {
        Element element = new Element();
        this.writeTo(element);
        return WFContractFields.createFrom(element);
    }

}
