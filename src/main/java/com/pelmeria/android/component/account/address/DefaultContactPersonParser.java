/*
 * Looks up a contact's name, company, phone number and e-mail by contact id and writes them into
 * the address's person. parseNameFields fills the name fields first. Phone and e-mail come from
 * the first matching data row of each kind. The person's type decides which names are used.
 */
package com.pelmeria.android.component.account.address;

import android.content.ContentResolver;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.resources.person.JuristicPerson;
import com.pelmeria.android.resources.person.NaturalPerson;
import com.pelmeria.android.resources.person.Person;

import java.util.Map;

public class DefaultContactPersonParser implements ContactPersonParser
{
	protected static final boolean LOG_DEBUG = false;
    protected String _firstName;
    protected String _lastName;
    protected String _companyName;	

    @Override
    public void parsePerson(String contactId, Address address, ContentResolver cr)
	{
    	parseNameFields(contactId, cr);
        
        // telephone
        String phoneNumber = ContactAddressParserUtil.parseContactsContractFields(contactId, cr, 
        		ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }).get(ContactsContract.CommonDataKinds.Phone.NUMBER);

        // e-mail
        String mailAddress = ContactAddressParserUtil.parseContactsContractFields(contactId, cr, 
        		ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, new String[] { ContactsContract.CommonDataKinds.Email.DATA }).get(ContactsContract.CommonDataKinds.Email.DATA);
        
        // enter the info into the domain model
        Person person = address.getPerson();
        // A juristic person receives the company name as its name. Any other person is cast to a
        // natural person and gets the given and family names, so the person must be one of those
        // two types.
        if (person instanceof JuristicPerson)
        {
        	person.setName(_companyName);
        }
        else
        {
	        NaturalPerson naturalPerson = (NaturalPerson)person;
	        naturalPerson.setFirstName(_firstName);
	        naturalPerson.setName(_lastName);
        }
		person.setPhone(phoneNumber);
		person.setEMail(mailAddress);
        
	}
    
    /**
     * Reads the given and family names from the structured name row and the company from the
     * organization row; any value the contact lacks ends up null.
     */
    protected void parseNameFields(String contactId, ContentResolver cr)
    {
        // name
        Map<String, String> structuredNameMap = ContactAddressParserUtil.parseContactsContractFields(contactId, cr, 
        		ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, new String[] { StructuredName.GIVEN_NAME, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME });
        _firstName = structuredNameMap.get(StructuredName.GIVEN_NAME);
        _lastName = structuredNameMap.get(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);

        _companyName = ContactAddressParserUtil.parseContactsContractFields(contactId, cr,
        		ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, new String[] { ContactsContract.CommonDataKinds.Organization.COMPANY }).get(ContactsContract.CommonDataKinds.Organization.COMPANY);
    }
}
