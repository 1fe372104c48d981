/*
 * Reads street, postcode and city from a picked structured postal contact row and copies them into
 * the address's postal address, replacing its previous values.
 */
package com.pelmeria.android.component.account.address;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.resources.address.PostalAddress;

public class DefaultContactAddressParser implements ContactAddressParser
{
	private static final boolean LOG_DEBUG = false;
    /**
     * These fields hold the values read by parseFromCursor until parseAddress copies them. If the
     * query yields no row, they keep what an earlier call read, which on a new instance is null.
     */
    protected String _formattedAddress;
    protected String _street;
    protected String _postcode;
    protected String _city;	
	
	@Override
	public void parseAddress(Uri contactData, Address address, ContentResolver cr)
	{
        Cursor cU = cr.query(contactData, new String[] { StructuredPostal.FORMATTED_ADDRESS, StructuredPostal.STREET, StructuredPostal.POSTCODE, StructuredPostal.CITY }, null, null, null);
        if (cU != null && cU.moveToFirst()) 
        {
        	parseFromCursor(cU);
        	cU.close();
        }

        // enter the address into the domain model
        PostalAddress postalAddress = address.getPostalAddress();
        postalAddress.setStreet(_street);
        postalAddress.setZip(_postcode);
        postalAddress.setTown(_city);
	}
    
    protected void parseFromCursor(Cursor cU)
    {
        if (cU != null && cU.moveToFirst())
        {
            _formattedAddress = ContactAddressParserUtil.getString(cU, StructuredPostal.FORMATTED_ADDRESS);
            _street = ContactAddressParserUtil.getString(cU, StructuredPostal.STREET);
            _postcode = ContactAddressParserUtil.getString(cU, StructuredPostal.POSTCODE);
            _city = ContactAddressParserUtil.getString(cU, StructuredPostal.CITY);
            // IMPORTANT: Close the cursor
            cU.close();
        }
    }	
}
