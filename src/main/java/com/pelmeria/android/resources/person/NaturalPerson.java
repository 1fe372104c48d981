/*
 * A Person subtype that adds a prefix, a first name, a mobile number and a date of birth, each
 * marked optional and each with a getter and setter. getType reports NATURAL_PERSON. PersonFactory
 * fills these fields from the XML natural person type and writes them back. It converts the date
 * between DateTime and XMLGregorianCalendar only when a date is present.
 */
package com.pelmeria.android.resources.person;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.time.DateTime;

/**
 * Eine natuerliche Person besitzt zusaetzlich noch einen Praefix, einen Vornamen, ein Geburtsdatum und eine Mobilnummer.
 */
public class NaturalPerson extends Person {

    /**
     * Uses the same serialVersionUID value as Person and its other subclasses.
     */
    private static final long serialVersionUID = 20120518L;

    @SerializableField(position = 0, type = 13, optional=true)
    protected String _prefix;

    /**
     * PersonFactory maps this field to and from the XML type's "prename" property.
     */
    @SerializableField(position = 1, type = 13, optional=true)
    protected String _firstName;

    @SerializableField(position = 2, type = 13, optional=true)
    protected String _mobilePhone;

    /**
     * May be null; in that case PersonFactory skips the calendar conversion in both directions.
     */
    @SerializableField(position = 3, type = 22, optional=true)
    protected DateTime _dateOfBirth;

    public NaturalPerson() { }

    @Override
    public int getType() {
        return Person.NATURAL_PERSON;
    }

    public String getPrefix() {
        return _prefix;
    }

    public void setPrefix(String prefix) {
        _prefix = prefix;
    }

    public String getFirstName() {
        return _firstName;
    }

    public void setFirstName(String firstName) {
        _firstName = firstName;
    }

    public String getMobilePhone() {
        return _mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        _mobilePhone = mobilePhone;
    }

    public DateTime getDateOfBirth() {
        return _dateOfBirth;
    }

    public void setDateOfBirth(DateTime dateOfBirth) {
        _dateOfBirth = dateOfBirth;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Output looks like "NaturalPerson->Person [_name=..., ...], [_prefix=..., _firstName=...,
        // _mobilePhone=..., _dateOfBirth=...]".
        return "NaturalPerson->" + super.toString() + ", [_prefix=" + _prefix + ", _firstName=" + _firstName + ", _mobilePhone=" + _mobilePhone + ", _dateOfBirth=" + _dateOfBirth + "]";
    }

}
