/*
 * Base type holding name, phone, e-mail and fax as optional string attributes of an Element.
 * JuristicPerson and NaturalPerson call its loadFrom and writeTo before handling their own
 * attributes. Unlike those subclasses, its writeTo sets no xsi:type. createFrom and clone follow
 * the same type-attribute-then-fallback pattern as the other types.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

public class Person extends SoapObject implements Cloneable  {
		
    /** SUID for serialization. */
    private static final long serialVersionUID = 1L;

    private String name;
    private String phone;
    private String eMail;
    private String fax;

    public Person() { 
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEMail() {
        return this.eMail;
    }

    public void setEMail(String eMail) {
        this.eMail = eMail;
    }

    public String getFax() {
        return this.fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    /**
     * Null element gives null; otherwise the type-attribute instance or a new Person is filled by
     * loadFrom.
     */
    public static Person createFrom(Element element) {
        if (element == null) {
            return null;
        }
        Person object = (Person)SoapUtil.createInstanceFromTypeAttr(element);
        if (object == null) object = new Person();
        object.loadFrom(element);
        return object;
    }

    @Override 
    public void loadFrom(Element element) {
        // Every field is assigned unconditionally, so each attribute that is absent resets that
        // field to null.
        this.name = element.getAttributeValue("", "name");

        this.phone = element.getAttributeValue("", "phone");

        this.eMail = element.getAttributeValue("", "eMail");

        this.fax = element.getAttributeValue("", "fax");

    }

    @Override 
    public void writeTo(Element element) {
        // Null fields are omitted, and loadFrom maps an omitted attribute back to null, so nulls
        // survive a round trip.
        if (this.name != null) element.setAttribute("", "name", this.name);
        if (this.phone != null) element.setAttribute("", "phone", this.phone);
        if (this.eMail != null) element.setAttribute("", "eMail", this.eMail);
        if (this.fax != null) element.setAttribute("", "fax", this.fax);
    }

    @Override 
    public Object clone() {
        // Subclasses override this with the same pattern, so their own writeTo and createFrom are
        // the ones used.
        Element element = new Element();
        writeTo(element);
        return createFrom(element);
    }

}
