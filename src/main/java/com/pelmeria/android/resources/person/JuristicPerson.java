/*
 * A Person subtype that adds a VAT number, a company name attribute and a department, each marked
 * optional and each with a getter and setter. getType reports JURISTIC_PERSON. PersonFactory
 * copies these three fields to and from the matching XML person type. toString puts the base
 * Person text between its own prefix and field list.
 */
package com.pelmeria.android.resources.person;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

/**
 * Eine juristische Person besitzt zusaetzlich eine Umsatzsteuernummer, einen Firmennamenszusatz und eine Abteilung.
 */
public class JuristicPerson extends Person {

    /**
     * Uses the same serialVersionUID value as Person and its other subclasses.
     */
    private static final long serialVersionUID = 20120518L;

    @SerializableField(position = 1, type = 13, optional = true)
    protected String _companyNameAttribute;

    @SerializableField(position = 2, type = 13, optional = true)
    protected String _department;

    /**
     * A boxed Long, so a missing VAT number is null; PersonFactory passes it through unchanged in
     * both directions.
     */
    @SerializableField(position = 0, type = 10, optional = true)
    protected Long _vatNumber;

    public JuristicPerson() {

    }

    @Override
    public int getType() {
        return Person.JURISTIC_PERSON;
    }

    /**
     * A static accessor that returns this class's serialVersionUID constant.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public Long getVatNumber() {
        return _vatNumber;
    }

    public void setVatNumber(Long vatNumber) {
        _vatNumber = vatNumber;
    }

    public String getCompanyNameAttribute() {
        return _companyNameAttribute;
    }

    public void setCompanyNameAttribute(String companyNameAttribute) {
        _companyNameAttribute = companyNameAttribute;
    }

    public String getDepartment() {
        return _department;
    }

    public void setDepartment(String department) {
        _department = department;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Output looks like "JuristicPerson->Person [_name=..., _phone=..., _eMail=..., _fax=...],
        // [_vatNumber=..., _companyNameAttribute=..., _department=...]".
        return "JuristicPerson->" + super.toString() + ", [_vatNumber=" + _vatNumber + ", _companyNameAttribute=" + _companyNameAttribute + ", _department=" + _department + "]";
    }
    
    
}
