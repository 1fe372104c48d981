/*
 * Turns an address into one searchable string for text filtering: the person's name, plus company
 * name and department for a juristic person, then street, street attribute, number, town and zip
 * of the postal address, all joined with spaces.
 */
package com.pelmeria.android.component.account.address;

import com.pelmeria.android.model.filter.TextFilter;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.resources.address.PostalAddress;
import com.pelmeria.android.resources.person.JuristicPerson;
import com.pelmeria.android.resources.person.Person;
import com.pelmeria.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressFilter extends TextFilter<Address>
{
	public AddressFilter(String pattern)
	{
		super(pattern);
	}

	@Override
	protected String extractText(Address address)
	{
		List<String> strings = new ArrayList<String>();
		
		// A missing person adds no name parts, so such an address can only match on its postal
		// fields.
		Person person = address.getPerson();
		if (person != null)
		{
			strings.add(person.getName());
			if (person instanceof JuristicPerson)
			{
				JuristicPerson jp = (JuristicPerson)person;
				strings.add(jp.getCompanyNameAttribute());
				strings.add(jp.getDepartment());
			}
		}
		PostalAddress pa = address.getPostalAddress();
		// The postal address may be missing, like the person.
		if (pa != null)
		{
			strings.add(pa.getStreet());
			strings.add(pa.getStreetAttribute());
			strings.add(pa.getStreetNumber());
			strings.add(pa.getTown());
			strings.add(pa.getZip());
		}
		return StringUtil.joinNonEmpty(strings, " ");
	}	
}
