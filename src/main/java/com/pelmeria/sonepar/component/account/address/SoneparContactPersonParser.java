/*
 * Fills the juristic person of an address from a contact's name fields. With a company name, the
 * company becomes the person's name and the joined first and last name becomes the care-of
 * attribute. Without one, the joined personal name becomes the name and care-of is cleared. An
 * address whose person is not juristic is only logged and left unchanged.
 */
package com.pelmeria.sonepar.component.account.address;

import android.content.ContentResolver;
import android.util.Log;

import com.pelmeria.android.component.account.address.DefaultContactPersonParser;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.resources.person.JuristicPerson;
import com.pelmeria.android.util.StringUtil;

/**
 * Parser for address book data.
 * Seller specific parser for contacts data.
 */
public class SoneparContactPersonParser extends DefaultContactPersonParser {

    @Override
    public void parsePerson(String contactId, Address address, ContentResolver resolver) {
        // Runs before the fields it fills are read below.
        parseNameFields(contactId, resolver);

        boolean isJuristicPerson = address.getPerson() instanceof JuristicPerson;

        if (isJuristicPerson) {
            JuristicPerson jp = (JuristicPerson) address.getPerson();

            String personName = StringUtil.joinNonEmpty(" ", _firstName, _lastName);

            // A null company name and an empty one are treated the same, so both take the
            // no-company branch.
            if (_companyName == null || _companyName.isEmpty()) {
                jp.setName(personName);
                jp.setCompanyNameAttribute(null);
            } else {
                jp.setName(_companyName);
                jp.setCompanyNameAttribute(personName);
            }
        } else {
            Log.w("IFXShop", "Invalid Person: " + address.getPerson());
        }
    }
}
