/*
 * Formats an address as text lines: the person's name, then street and number, then zip and town,
 * with blank parts skipped.
 */
package com.pelmeria.android.component.account.address;

import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.resources.address.PostalAddress;
import com.pelmeria.android.resources.person.JuristicPerson;
import com.pelmeria.android.resources.person.NaturalPerson;
import com.pelmeria.android.resources.person.Person;
import com.pelmeria.android.resources.person.StandardPerson;

public class DefaultAddressFormatter implements AddressFormatter
{
	@Override
	public CharSequence format(Address address)
	{
		StringBuilder sb = new StringBuilder();
		Person person = address.getPerson();
		if (person != null)
		{
			// Juristic and standard persons show their name, and natural persons show first name
			// then name. Any other Person type gives an empty line, since the newline is still
			// added.
			if (person instanceof JuristicPerson)
			{
				JuristicPerson jp = (JuristicPerson)person;
				sb.append(format(jp.getName(), " "));
			}
			else
			if (person instanceof NaturalPerson)
			{
				NaturalPerson np = (NaturalPerson)person;
				sb.append(format(np.getFirstName(), " "));
				sb.append(format(np.getName(), " "));
			}
			else
			if (person instanceof StandardPerson)
			{
				StandardPerson sp = (StandardPerson)person;
				sb.append(format(sp.getName(), " "));
			}
			
			sb.append("\n");
		}
		
		PostalAddress pa = address.getPostalAddress();
		if (pa != null)
		{
			sb.append(format(pa.getStreet(), " "));
			sb.append(format(pa.getStreetNumber(), " "));
			sb.append("\n");	
			sb.append(format(pa.getZip(), " "));
			sb.append(format(pa.getTown(), null));	
		}
		
		return sb.toString();
	}
	
	protected String format(String str, String separator)
	{
		// Blank or whitespace-only values give an empty string; other values are kept untrimmed
		// and followed by the separator. For example, street A and number 5 give "A 5 " with a
		// trailing space, while town passes null so the text ends without one.
		String result = "";
		if (str != null && str.trim().length() > 0)
		{
			result = str;
			if (separator != null)
			{
				result += separator;
			}
		}
		return result;
	}
}
