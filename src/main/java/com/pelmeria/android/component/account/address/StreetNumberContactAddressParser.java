/*
 * Splits a trailing house number off the street line that the default contact address parser
 * produced and writes the street and number separately into the address's postal address. If the
 * street is null or has no trailing number, the address keeps what the superclass set.
 */
package com.pelmeria.android.component.account.address;

import android.content.ContentResolver;
import android.net.Uri;

import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.resources.address.PostalAddress;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StreetNumberContactAddressParser extends DefaultContactAddressParser {
	
	private static final boolean LOG_DEBUG = false;
	
	// constructors

	public StreetNumberContactAddressParser() {
		super();
	}
	
	// methods
	
	public void parseAddress(Uri contactData, Address address, ContentResolver contentResolver){
		// The superclass parse runs first and fills _street, which the split below reads.
		super.parseAddress(contactData, address, contentResolver);
		
		PostalAddress postalAddress = null;
		
		if (_street != null){
			
			// splits a trailing house number (digits with optional letters) off the street name
			String addressPattern = "^(.+)(\\s+)(\\d+[a-zA-Z]*)$";
			Pattern pattern = Pattern.compile(addressPattern);
			Matcher matcher = pattern.matcher(_street);
			// The pattern is anchored at both ends, so the whole street line must match. For "Main
			// Street 12b", the greedy group 1 gives "Main Street" and group 3 gives "12b". For
			// "Main Street" with no number, nothing matches.
			boolean matchFound = matcher.find();
			
			if (matchFound){		
				
				String street = matcher.group(1);
				String streetNumber = matcher.group(3);
				
				postalAddress = address.getPostalAddress();
				postalAddress.setStreet(street);
				postalAddress.setStreetNumber(streetNumber);
			}
		}
	}
	
}
