/*
 * Holds one address entry: a read-only flag, an optional person, an optional postal address and a
 * required AddressFields object, each tagged with a SerializableField position.
 * AddressFactory.createAddress instantiates the resource class and attaches an AddressFields.
 * buildAddress then copies the SOAP read-only flag (null becomes false), the person and the postal
 * address, and buildSoapAddress maps them back.
 */
package com.pelmeria.android.resources.address;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.person.JuristicPerson;
import com.pelmeria.android.resources.person.Person;

public class Address
{
    @SerializableField(type = 0, position = 0)
    private boolean _readOnly;

    @SerializableField(type = 22, optional = true, position = 1)
    private Person _person;

    @SerializableField(type = 22, optional = true, position = 2)
    private PostalAddress _postalAddress;

    @SerializableField(type = 22, position = 3)
    private AddressFields _fields;



    public Person getPerson()
    {
        return _person;
    }


    public void setPerson(Person person)
    {
        this._person = person;
    }


    public PostalAddress getPostalAddress()
    {
        return _postalAddress;
    }


    public void setPostalAddress(PostalAddress postalAddress)
    {
        this._postalAddress = postalAddress;
    }


    public boolean isReadOnly()
    {
        return _readOnly;
    }


    public void setReadOnly(boolean readOnly)
    {
        this._readOnly = readOnly;
    }


    /**
     * True only when a person is set and that person is a JuristicPerson; with no person it is
     * false.
     */
    public boolean isCompanyAddress()
    {
        return _person != null && _person instanceof JuristicPerson;
    }


    public AddressFields getFields()
    {
        return _fields;
    }


    public void setFields(AddressFields fields)
    {
        this._fields = fields;
    }


    @Override
    public String toString()
    {
        return "Address [_readOnly=" + _readOnly + ", _person=" + _person + ", _postalAddress="
                + _postalAddress + ", _fields=" + _fields + "]";
    }
}
