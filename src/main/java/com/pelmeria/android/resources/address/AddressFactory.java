package com.pelmeria.android.resources.address;

import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.resources.geolocation.LocationFactory;
import com.pelmeria.android.resources.person.PersonFactory;

/**
 * Converts between Address resources and their SOAP counterparts, and creates empty Address
 * instances from a Resource.
 */
public class AddressFactory
{
    private PersonFactory   _personFactory;
    private LocationFactory _locationFactory;
    private Resource        _resource;


    /**
     * Creates an AddressFactory.
     * 
     * @param resource
     *            the Resource from which the resources generated via this factory are
     *            instantiated.
     */
    public AddressFactory(Resource resource)
    {
        _resource = resource;
        _personFactory = new PersonFactory();
        // The location factory is built here but none of the shown methods use it.
        _locationFactory = new LocationFactory();
    }


    /**
     * Creates an instance of Address.
     * 
     * @return The created instance.
     * @see Address
     */
    public Address createAddress()
    {
        try
        {
            // The concrete class comes from the Resource, so it may be a subclass of Address; the
            // cast fails if it is not.
            Class clasz = _resource.getResourceClass();
            Address address = (Address) clasz.newInstance();
            AddressFields fields = _resource.createInstance(AddressFields.class);
            address.setFields(fields);
            return address;
        }
        catch (Exception ex)
        {
            // Any reflection or creation failure is rethrown unchecked, so callers need no
            // checked-exception handling.
            throw new IllegalStateException(ex.getMessage(), ex);
        }
    }


    /**
     * Creates an instance of Address based on the specified SOAP object.
     * 
     * @return The created instance.
     * @see Address
     */
    public Address buildAddress(com.pelmeria.xml.types.Address soapAddress)
    {
        Address address = createAddress();
        // The SOAP flag is a Boolean and may be absent; absent is read as not read-only.
        Boolean ro = soapAddress.isReadonly();
        address.setReadOnly(ro == null ? false : ro);

        // Person and postal address are copied only when present, leaving the fields null
        // otherwise.
        if (soapAddress.getPerson() != null)
        {
            address.setPerson(_personFactory.buildPerson(soapAddress.getPerson()));
        }
        if (soapAddress.getPostalAddress() != null)
        {
            address.setPostalAddress(buildPostalAddress(soapAddress.getPostalAddress()));
        }
        return address;
    }


    /**
     * Creates a SOAP object based on the specified instance.
     * 
     * @return The created SOAP object.
     */
    public com.pelmeria.xml.types.Address buildSoapAddress(Address address)
    {
        com.pelmeria.xml.types.Address soapAddress = new com.pelmeria.xml.types.Address();
        if (address.getPerson() != null)
        {
            soapAddress.setPerson(_personFactory.buildSoapPerson(address.getPerson()));
        }
        if (address.getPostalAddress() != null)
        {
            soapAddress.setPostalAddress(buildSoapPostalAddress(address.getPostalAddress()));
        }
        // Read-only is always written, so a round trip turns an absent flag into an explicit
        // false.
        soapAddress.setReadonly(address.isReadOnly());
        return soapAddress;
    }


    /**
     * Creates an instance of PostalAddress based on the specified SOAP object.
     * 
     * @return The created instance.
     * @see PostalAddress
     */
    public PostalAddress buildPostalAddress(com.pelmeria.xml.types.PostalAddress soapAddress)
    {
        PostalAddress address = new PostalAddress();
        // An absent deliverable flag defaults to true, unlike the read-only flag, which defaults
        // to false.
        Boolean deliverable = soapAddress.isDeliverable();
        address
                .setDeliverable(deliverable == null
                        ? true
                        : deliverable);
        address.setCountryId(soapAddress.getCountryCode());
        address.setPoBox(soapAddress.getPostOfficeBox());
        address.setStreet(soapAddress.getStreet());
        address.setStreetNumber(soapAddress.getStreetNumber());
        address.setStreetAttribute(soapAddress.getStreetAttribute());
        address.setTown(soapAddress.getTown());
        address.setZip(soapAddress.getZip());
        return address;
    }


    /**
     * Creates a SOAP object based on the specified instance.
     * 
     * @return The created SOAP object.
     */
    public com.pelmeria.xml.types.PostalAddress buildSoapPostalAddress(PostalAddress address)
    {
        // The postal address id and location are not carried across in either direction.
        com.pelmeria.xml.types.PostalAddress soapAddress = new com.pelmeria.xml.types.PostalAddress();
        soapAddress.setDeliverable(address.isDeliverable());
        soapAddress.setCountryCode(address.getCountryId());
        soapAddress.setPostOfficeBox(address.getPoBox());
        soapAddress.setStreet(address.getStreet());
        soapAddress.setStreetNumber(address.getStreetNumber());
        soapAddress.setStreetAttribute(address.getStreetAttribute());
        soapAddress.setTown(address.getTown());
        soapAddress.setZip(address.getZip());
        return soapAddress;
    }
}
