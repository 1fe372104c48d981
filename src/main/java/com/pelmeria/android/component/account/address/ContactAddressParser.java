/*
 * Contract for reading a picked contact's postal data URI and writing its fields into an Address.
 */
package com.pelmeria.android.component.account.address;

import android.content.ContentResolver;
import android.net.Uri;

import com.pelmeria.android.model.user.address.Address;

public interface ContactAddressParser
{
    public void parseAddress(Uri contactData, Address address, ContentResolver cr);
}
