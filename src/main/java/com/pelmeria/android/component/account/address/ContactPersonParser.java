/*
 * Contract for writing a contact's details, looked up by contact id, into an Address's person.
 */
package com.pelmeria.android.component.account.address;

import android.content.ContentResolver;

import com.pelmeria.android.model.user.address.Address;

public interface ContactPersonParser
{
	public void parsePerson(String contactId, Address address, ContentResolver cr);
}
