/*
 * Serializable value object for a postal address: a deliverable flag, street, street number and
 * attribute, PO box, zip, town, country id, a byte-array id and a GeoLocation.
 * AddressFactory.buildPostalAddress fills it from the SOAP type, turning a missing deliverable
 * flag into true and copying the text fields one to one. buildSoapPostalAddress writes the same
 * fields back, and neither method touches the byte id or the location. The accessors store and
 * return values as given, with no checks.
 */
package com.pelmeria.android.resources.address;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.geolocation.GeoLocation;

import java.io.Serializable;
import java.util.Arrays;

public class PostalAddress implements Serializable
{
    /**
     * Version stamp for Java serialization; changing it makes streams written under the old value
     * fail to deserialize.
     */
    private static final long serialVersionUID = 20120518L;

    @SerializableField(type = 0, position = 0)
    private boolean _deliverable;

    /**
     * Street, zip and town are the only text fields not marked optional; street number, street
     * attribute, PO box and country id may be left out.
     */
    @SerializableField(type = 13, position = 1)
    private String _street;

    @SerializableField(type = 13, position = 2, optional = true)
    private String _streetNumber;

    @SerializableField(type = 13, position = 3, optional = true)
    private String _streetAttribute;

    @SerializableField(type = 13, position = 4, optional = true)
    private String _poBox;

    @SerializableField(type = 13, position = 5)
    private String _zip;

    @SerializableField(type = 13, position = 6)
    private String _town;

    @SerializableField(type = 13, position = 7, optional = true)
    private String _countryId;

    /**
     * Identifier bytes; the setter keeps the same array reference that the getter hands out, so a
     * caller that edits the array changes this address too.
     */
    @SerializableField(type = 17, position = 8, optional = true, lengthType = 0)
    private byte[] _postalAddressId;

    @SerializableField(type = 22, position = 9, optional = true)
    private GeoLocation _location;



    public boolean isDeliverable()
    {
        return _deliverable;
    }


    public void setDeliverable(boolean deliverable)
    {
        this._deliverable = deliverable;
    }


    public String getStreet()
    {
        return _street;
    }


    public void setStreet(String street)
    {
        this._street = street;
    }


    public String getStreetNumber()
    {
        return _streetNumber;
    }


    public void setStreetNumber(String streetNumber)
    {
        this._streetNumber = streetNumber;
    }


    public String getStreetAttribute()
    {
        return _streetAttribute;
    }


    public void setStreetAttribute(String streetAttribute)
    {
        this._streetAttribute = streetAttribute;
    }


    public String getPoBox()
    {
        return _poBox;
    }


    public void setPoBox(String poBox)
    {
        this._poBox = poBox;
    }


    public String getZip()
    {
        return _zip;
    }


    public void setZip(String zip)
    {
        this._zip = zip;
    }


    public String getTown()
    {
        return _town;
    }


    public void setTown(String town)
    {
        this._town = town;
    }


    public String getCountryId()
    {
        return _countryId;
    }


    public void setCountryId(String countryId)
    {
        this._countryId = countryId;
    }


    public GeoLocation getLocation()
    {
        return _location;
    }


    public void setLocation(GeoLocation location)
    {
        this._location = location;
    }


    public byte[] getPostalAddressId()
    {
        return _postalAddressId;
    }


    public void setPostalAddressId(byte[] postalAddressId)
    {
        this._postalAddressId = postalAddressId;
    }


    @Override
    public String toString()
    {
        // Arrays.toString renders the id as a list such as [1, 2] rather than an array identity,
        // and the location prints through its own toString.
        return "PostalAddress [_deliverable=" + _deliverable + ", _street=" + _street
                + ", _streetNumber=" + _streetNumber + ", _streetAttribute=" + _streetAttribute
                + ", _poBox=" + _poBox + ", _zip=" + _zip + ", _town=" + _town + ", _countryId="
                + _countryId + ", _postalAddressId=" + Arrays.toString(_postalAddressId)
                + ", _location=" + _location + "]";
    }
}
