/*
 * Abstract base for the three person kinds listed in @PolymorphicObject; it holds the fields they
 * share, name, phone, e-mail and fax, with getters and setters. Each subclass reports its kind
 * through getType using the constants below. PersonFactory sets these shared fields itself after
 * the subtype-specific builder has run. toString gives the bracketed field list that subclass
 * toString methods embed.
 */
package com.pelmeria.android.resources.person;

import com.pelmeria.android.ifxcore.annotations.PolymorphicObject;
import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.io.Serializable;

/**
 * Eine Person wird durch einen Namen, eine Telefonnummer, eine E-Mail-Adresse und eine Faxnummer 
 * repraesentiert. Bis auf den Namen sind die Felder optional.
 */
@PolymorphicObject(classes={ StandardPerson.class, NaturalPerson.class, JuristicPerson.class })
public abstract class Person implements Serializable {

    // This value also appears as serialVersionUID in StandardPerson, NaturalPerson and
    // JuristicPerson.
    private static final long serialVersionUID = 20120518L;

    /** Moegliche Personen */
    public static final int STANDARD_PERSON = 0;
    // STANDARD_PERSON, NATURAL_PERSON and JURISTIC_PERSON are returned by getType of
    // StandardPerson, NaturalPerson and JuristicPerson respectively.
    public static final int NATURAL_PERSON = 1;
    public static final int JURISTIC_PERSON = 2;

    // The only field here not marked optional.
    @SerializableField(position = 0, type = 13)
    protected String _name;

    @SerializableField(position = 1, type = 13, optional=true)
    protected String _phone;

    @SerializableField(position = 2, type = 13, optional=true)
    protected String _eMail;

    @SerializableField(position = 3, type = 13, optional=true)
    protected String _fax;

    public abstract int getType();

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getPhone() {
        return _phone;
    }

    public void setPhone(String phone) {
        _phone = phone;
    }

    public String getEMail() {
        return _eMail;
    }

    public void setEMail(String eMail) {
        _eMail = eMail;
    }

    public String getFax() {
        return _fax;
    }

    public void setFax(String fax) {
        _fax = fax;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Subclasses embed this exact text after their own "->" prefix.
        return "Person [_name=" + _name + ", _phone=" + _phone + ", _eMail=" + _eMail + ", _fax=" + _fax + "]";
    }

}
