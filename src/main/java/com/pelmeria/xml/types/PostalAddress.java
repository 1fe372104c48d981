/*
 * Maps a postal address to and from an Element. The Location is held in a child element in the
 * urn:com/pelmeria/xml/types namespace; the street, number, box, zip, town, country code, id and
 * deliverable flag are attributes. loadFrom reads the child through SoapUtil.getElement and
 * Location.createFrom, then the attributes. writeTo attaches the child first and then sets the
 * attributes. clone rebuilds the object from a fresh Element filled by writeTo.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;
import com.pelmeria.xml.common.Location;

import org.kobjects.base64.Base64;
import org.kxml2.kdom.Element;

public class PostalAddress extends SoapObject implements Cloneable  {
		
    /** SUID for serialization. */
    private static final long serialVersionUID = 1L;

    /**
     * Comes from another package and is stored as a child element, not as an attribute.
     */
    private Location location;
    private String street;
    private String streetNumber;
    private String streetAttribute;
    private String postOfficeBox;
    private String zip;
    private String town;
    private String countryCode;
    /**
     * Raw bytes, carried as Base64 text.
     */
    private byte[] postalAddressId;
    /**
     * Boxed, so null marks an absent attribute and is kept distinct from false.
     */
    private Boolean deliverable;

    public PostalAddress() { 
    }

    public Location getLocation() {
        return this.location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getStreet() {
        return this.street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return this.streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getStreetAttribute() {
        return this.streetAttribute;
    }

    public void setStreetAttribute(String streetAttribute) {
        this.streetAttribute = streetAttribute;
    }

    public String getPostOfficeBox() {
        return this.postOfficeBox;
    }

    public void setPostOfficeBox(String postOfficeBox) {
        this.postOfficeBox = postOfficeBox;
    }

    public String getZip() {
        return this.zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getTown() {
        return this.town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public byte[] getPostalAddressId() {
        return this.postalAddressId;
    }

    public void setPostalAddressId(byte[] postalAddressId) {
        this.postalAddressId = postalAddressId;
    }

    public Boolean isDeliverable() {
        return this.deliverable;
    }

    public void setDeliverable(Boolean deliverable) {
        this.deliverable = deliverable;
    }

    /**
     * Null element gives null. Otherwise the type-attribute instance or a new PostalAddress is
     * created, and loadFrom fills it.
     */
    public static PostalAddress createFrom(Element element) {
        if (element == null) {
            return null;
        }
        PostalAddress object = (PostalAddress)SoapUtil.createInstanceFromTypeAttr(element);
        if (object == null) object = new PostalAddress();
        object.loadFrom(element);
        return object;
    }

    @Override 
    public void loadFrom(Element element) {
        String value;

        // The child is looked up by namespace and local name and passed to Location.createFrom.
        Element location$e = SoapUtil.getElement(element, "urn:com/pelmeria/xml/types", "location");
        this.location = Location.createFrom(location$e);

        // The string attributes are assigned directly, so each one that is absent resets its field
        // to null.
        this.street = element.getAttributeValue("", "street");

        this.streetNumber = element.getAttributeValue("", "streetNumber");

        this.streetAttribute = element.getAttributeValue("", "streetAttribute");

        this.postOfficeBox = element.getAttributeValue("", "postOfficeBox");

        this.zip = element.getAttributeValue("", "zip");

        this.town = element.getAttributeValue("", "town");

        this.countryCode = element.getAttributeValue("", "countryCode");

        // An absent id keeps the previous array rather than clearing it, unlike the string fields.
        value = element.getAttributeValue("", "postalAddressId");
        if (value != null) {
            this.postalAddressId = Base64.decode(value);
        }

        // Only the exact text "true" gives TRUE; any other present value, such as "True" or "1",
        // gives FALSE. An absent attribute leaves the previous value.
        value = element.getAttributeValue("", "deliverable");
        if (value != null) {
            this.deliverable = "true".equals(value);
        }

    }

    @Override 
    public void writeTo(Element element) {
        // A new child element is created from this element, filled by Location.writeTo and only
        // then attached. It is added only when location is non-null, which matches loadFrom
        // finding no child.
        if (this.location != null) {
            Element e = element.createElement("urn:com/pelmeria/xml/types", "location");
            this.location.writeTo(e);
            element.addChild(Element.ELEMENT, e);
        }
        // Each string attribute is written only when non-null, so nulls stay null after loadFrom
        // reads the element back.
        if (this.street != null) element.setAttribute("", "street", this.street);
        if (this.streetNumber != null) element.setAttribute("", "streetNumber", this.streetNumber);
        if (this.streetAttribute != null) element.setAttribute("", "streetAttribute", this.streetAttribute);
        if (this.postOfficeBox != null) element.setAttribute("", "postOfficeBox", this.postOfficeBox);
        if (this.zip != null) element.setAttribute("", "zip", this.zip);
        if (this.town != null) element.setAttribute("", "town", this.town);
        if (this.countryCode != null) element.setAttribute("", "countryCode", this.countryCode);
        // Base64.encode is the counterpart of the decode in loadFrom, so the bytes come back
        // equal.
        if (this.postalAddressId != null) element.setAttribute("", "postalAddressId", Base64.encode(this.postalAddressId));
        // Boolean.toString writes "true" or "false", which the exact "true" comparison in loadFrom
        // reads back correctly.
        if (this.deliverable != null) element.setAttribute("", "deliverable", this.deliverable.toString());
    }

    @Override 
    public Object clone() {
        // The copy's location and id bytes are rebuilt from the XML form rather than shared with
        // this object.
        Element element = new Element();
        writeTo(element);
        return createFrom(element);
    }

}
