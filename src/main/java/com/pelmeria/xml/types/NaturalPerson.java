/*
 * Adds a prefix, prename, mobile phone and date of birth to Person. loadFrom and writeTo handle
 * the Person attributes through super before their own. writeTo stamps a tns1-prefixed xsi:type
 * naming this class. The date of birth is stored as an XMLGregorianCalendar and written with
 * toXMLFormat. It is read back through DatatypeFactoryImpl.newXMLGregorianCalendar, and clone
 * depends on that pairing.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;
import com.pelmeria.android.util.xml.datatype.DatatypeFactoryImpl;

import javax.xml.datatype.XMLGregorianCalendar;

import org.kxml2.kdom.Element;

public class NaturalPerson extends Person implements Cloneable  {
		
    /** SUID for serialization. */
    private static final long serialVersionUID = 1L;


    private String prefix;
    private String prename;
    private String mobilePhone;
    /**
     * Held as an XMLGregorianCalendar so its lexical XML Schema form can be written with
     * toXMLFormat.
     */
    private XMLGregorianCalendar dateOfBirth;

    public NaturalPerson() { 
    }

    public String getPrefix() {
        return this.prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPrename() {
        return this.prename;
    }

    public void setPrename(String prename) {
        this.prename = prename;
    }

    public String getMobilePhone() {
        return this.mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public XMLGregorianCalendar getDateOfBirth() {
        return this.dateOfBirth;
    }

    public void setDateOfBirth(XMLGregorianCalendar dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    /**
     * Null element gives null. Otherwise the type-attribute instance is used when present, or a
     * new NaturalPerson, and loadFrom fills it.
     */
    public static NaturalPerson createFrom(Element element) {
        if (element == null) {
            return null;
        }
        NaturalPerson object = (NaturalPerson)SoapUtil.createInstanceFromTypeAttr(element);
        if (object == null) object = new NaturalPerson();
        object.loadFrom(element);
        return object;
    }

    @Override 
    public void loadFrom(Element element) {
        super.loadFrom(element);
        // Only the date attribute goes through this temporary, because it needs conversion before
        // assignment.
        String value;

        // The three string attributes are assigned directly, so any that are absent become null.
        this.prefix = element.getAttributeValue("", "prefix");

        this.prename = element.getAttributeValue("", "prename");

        this.mobilePhone = element.getAttributeValue("", "mobilePhone");

        // Unlike the strings above, an absent dateOfBirth leaves the previous value in place.
        // Reloading an existing instance can therefore keep an old date while clearing the
        // strings.
        value = element.getAttributeValue("", "dateOfBirth");
        if (value != null) {
            this.dateOfBirth = DatatypeFactoryImpl.newXMLGregorianCalendar(value);
        }

    }

    @Override 
    public void writeTo(Element element) {
        // The prefix is declared before the type value that refers to it, and both come before the
        // Person attributes.
        element.setPrefix("tns1", "urn:com/pelmeria/xml/types");
        element.setAttribute("http://www.w3.org/2001/XMLSchema-instance", "type", "tns1:NaturalPerson");
        super.writeTo(element);
        if (this.prefix != null) element.setAttribute("", "prefix", this.prefix);
        if (this.prename != null) element.setAttribute("", "prename", this.prename);
        if (this.mobilePhone != null) element.setAttribute("", "mobilePhone", this.mobilePhone);
        // toXMLFormat yields the calendar's lexical form, which loadFrom passes to
        // newXMLGregorianCalendar.
        if (this.dateOfBirth != null) element.setAttribute("", "dateOfBirth", this.dateOfBirth.toXMLFormat());
    }

    @Override 
    public Object clone() {
        // The copy carries the date only as far as its text form preserves it.
        Element element = new Element();
        writeTo(element);
        return createFrom(element);
    }

}
