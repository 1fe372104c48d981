/*
 * Adds a VAT number, a company-name attribute and a department to Person. loadFrom and writeTo
 * each run the Person part first and then this class's three attributes. writeTo stamps a
 * tns1-prefixed xsi:type naming this class ahead of everything else. clone copies via a fresh
 * Element.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

public class JuristicPerson extends Person implements Cloneable  {
		
    /** SUID for serialization. */
    private static final long serialVersionUID = 1L;


    /**
     * Boxed Long, unlike the int fields in other types, so an absent number can stay null; it is
     * written only when non-null.
     */
    private Long vatNumber;
    private String companyNameAttribute;
    private String department;

    public JuristicPerson() { 
    }

    public Long getVatNumber() {
        return this.vatNumber;
    }

    public void setVatNumber(Long vatNumber) {
        this.vatNumber = vatNumber;
    }

    public String getCompanyNameAttribute() {
        return this.companyNameAttribute;
    }

    public void setCompanyNameAttribute(String companyNameAttribute) {
        this.companyNameAttribute = companyNameAttribute;
    }

    public String getDepartment() {
        return this.department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    /**
     * Null element gives null. Otherwise the type-attribute instance is used if one is returned,
     * or a new JuristicPerson is created, and loadFrom fills it.
     */
    public static JuristicPerson createFrom(Element element) {
        if (element == null) {
            return null;
        }
        JuristicPerson object = (JuristicPerson)SoapUtil.createInstanceFromTypeAttr(element);
        if (object == null) object = new JuristicPerson();
        object.loadFrom(element);
        return object;
    }

    @Override 
    public void loadFrom(Element element) {
        super.loadFrom(element);
        String value;

        // Long.parseLong throws NumberFormatException for text such as "DE123" or numbers beyond
        // long range. When the attribute is absent, the previous value stays.
        value = element.getAttributeValue("", "vatNumber");
        if (value != null) {
            this.vatNumber = Long.parseLong(value);
        }

        // String attributes are assigned directly, so an absent one sets the field to null.
        this.companyNameAttribute = element.getAttributeValue("", "companyNameAttribute");

        this.department = element.getAttributeValue("", "department");

    }

    @Override 
    public void writeTo(Element element) {
        // The prefix is declared first, then the type value that uses it, then the Person
        // attributes, then this class's own.
        element.setPrefix("tns1", "urn:com/pelmeria/xml/types");
        element.setAttribute("http://www.w3.org/2001/XMLSchema-instance", "type", "tns1:JuristicPerson");
        super.writeTo(element);
        // toString gives plain decimal digits, which parseLong reads back unchanged; for example,
        // 123456789 round-trips as "123456789".
        if (this.vatNumber != null) element.setAttribute("", "vatNumber", this.vatNumber.toString());
        if (this.companyNameAttribute != null) element.setAttribute("", "companyNameAttribute", this.companyNameAttribute);
        if (this.department != null) element.setAttribute("", "department", this.department);
    }

    @Override 
    public Object clone() {
        // The copy contains only what writeTo emits.
        Element element = new Element();
        writeTo(element);
        return createFrom(element);
    }

}
