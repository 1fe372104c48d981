/*
 * Builds the editable rows of an address form: five text-entry items for name, street, street
 * number, zip and town. Every row is bound by a dotted property path to one key-value wrapper
 * around the given Address. The list comes back in display order. Street number is the only
 * optional row.
 */
package com.pelmeria.sonepar.se.component.account.address;

import android.content.Context;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.edittext.EditTextListItem;
import com.pelmeria.android.component.account.address.AddressDetailFieldFactory;
import com.pelmeria.android.model.keyvalue.BeanKeyValueModel;
import com.pelmeria.android.model.keyvalue.KeyValueModel;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.sonepar.se.R;

import java.util.ArrayList;
import java.util.List;

public class SoneparSEAddressDetailFieldFactory extends
		AddressDetailFieldFactory {

	public SoneparSEAddressDetailFieldFactory(Context context) {
		super(context);
	}

	@Override
	public List<ListItem> buildAddressDetailFields(Address address) {

		Context context = getContext();

		// This one wrapper is shared by all five builders. Each setModel path, such as
		// "person.name" or "postalAddress.zip", must name a nested property reachable from the
		// Address bean.
		KeyValueModel addressModel = new BeanKeyValueModel(address);

		ArrayList<ListItem> itemList = new ArrayList<ListItem>();

		EditTextListItem.Builder nameBuilder = new EditTextListItem.Builder(
				context);
		nameBuilder.setLabel(R.string.name);
		nameBuilder.setMandatory(true);
		// text, capitalize sentences, no suggestions
		nameBuilder.setInputType(540673);
		// Name and street are both capped at 35 characters. Town is capped at 25 and zip at 5.
		nameBuilder.setMaxLength(35);
		nameBuilder.setModel(addressModel, "person.name");
		itemList.add(nameBuilder.build());

		EditTextListItem.Builder streetBuilder = new EditTextListItem.Builder(
				context);
		streetBuilder.setLabel(R.string.street);
		streetBuilder.setMandatory(true);
		// text, capitalize words, no suggestions
		streetBuilder.setInputType(532481);
		streetBuilder.setMaxLength(35);
		streetBuilder.setModel(addressModel, "postalAddress.street");
		itemList.add(streetBuilder.build());

		EditTextListItem.Builder streetNumberBuilder = new EditTextListItem.Builder(
				context);
		streetNumberBuilder.setLabel(R.string.street_number);
		streetNumberBuilder.setMandatory(false);
		// This uses the same input type as street and town. Unlike the other four rows, it gets no
		// setMaxLength call.
		streetNumberBuilder.setInputType(532481);
		streetNumberBuilder.setModel(addressModel, "postalAddress.streetNumber");
		itemList.add(streetNumberBuilder.build());

		EditTextListItem.Builder zipBuilder = new EditTextListItem.Builder(
				context);
		zipBuilder.setLabel(R.string.zip);
		zipBuilder.setMandatory(true);
		// text, no suggestions
		zipBuilder.setInputType(524289);
		zipBuilder.setMaxLength(5);
		zipBuilder.setModel(addressModel, "postalAddress.zip");
		itemList.add(zipBuilder.build());

		EditTextListItem.Builder cityBuilder = new EditTextListItem.Builder(
				context);
		cityBuilder.setLabel(R.string.town);
		cityBuilder.setMandatory(true);
		cityBuilder.setInputType(532481);
		cityBuilder.setMaxLength(25);
		cityBuilder.setModel(addressModel, "postalAddress.town");
		itemList.add(cityBuilder.build());

		// The order is name, street, street number, zip, town.
		return itemList;
	}

}
