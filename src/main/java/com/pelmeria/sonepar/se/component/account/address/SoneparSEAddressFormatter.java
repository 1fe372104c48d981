/*
 * Renders an Address as an HTML snippet wrapped in a span: name, street, zip and town, then phone,
 * each part added only when its source object or value is present.
 */
package com.pelmeria.sonepar.se.component.account.address;

import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.resources.address.PostalAddress;
import com.pelmeria.android.resources.person.Person;
import com.pelmeria.android.util.StringUtil;
import com.pelmeria.sonepar.component.account.address.SoneparAddressFormatter;

public class SoneparSEAddressFormatter extends SoneparAddressFormatter {

	@Override
	public String addressToHtmlString(Address address, boolean emphasizeCity) {
		StringBuilder builder = new StringBuilder();
		builder.append("<span>");

		// With both person and postal address null, the output is just "<span></span>". A null
		// person drops both the name and the phone line.
		Person person = address.getPerson();
		if (person != null) {
			builder.append(formatHtml(person.getName(), "<br/>"));
		}

		PostalAddress postalAddress = address.getPostalAddress();
		if (postalAddress != null) {
			builder.append(formatHtml(postalAddress.getStreet(), "<br/>"));

			// When emphasizeCity is true, the zip and town output sits inside a single <b>…</b>
			// pair.
			if (emphasizeCity) {
				builder.append("<b>");
			}

			builder.append(formatHtml(postalAddress.getZip(), " "));
			builder.append(formatHtml(postalAddress.getTown(), null));

			if (emphasizeCity) {
				builder.append("</b>");
			}
		}

		// The phone line needs a person and a non-empty phone. Its line break is appended here,
		// before the value, rather than passed to formatHtml as the name and street separators
		// are.
		if (person != null && !StringUtil.isEmpty(person.getPhone())) {
			builder.append("<br/>");
			builder.append(formatHtml(person.getPhone(), null));
		}

		builder.append("</span>");

		return builder.toString();
	}

}
