/*
 * All five fields write through a single BeanKeyValueModel wrapped around the given address, so
 * editing a field changes that Address object itself. buildField is protected so a flavor's
 * subclass can reuse it for other fields.
 */
package com.pelmeria.android.component.account.address;

import android.content.Context;
import android.text.InputType;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.edittext.EditTextListItem;
import com.pelmeria.android.model.keyvalue.BeanKeyValueModel;
import com.pelmeria.android.model.keyvalue.KeyValueModel;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the edit fields of the address detail screen, each bound to a property path of the
 * address. Flavors choose their own fields.
 */
public class AddressDetailFieldFactory
{
	private Context _context;

	public AddressDetailFieldFactory(Context context)
	{
		_context = context;
	}

	protected Context getContext()
	{
		return _context;
	}

	/**
	 * Name, street, street number, zip and town; only the street number is optional.
	 */
	public List<ListItem> buildAddressDetailFields(Address address)
	{
		// Shared by every field, so each field reads and writes the same address through its own
		// key path.
		KeyValueModel model = new BeanKeyValueModel(address);
		List<ListItem> items = new ArrayList<ListItem>();

		items.add(buildField(R.string.name, true, InputType.TYPE_TEXT_FLAG_CAP_WORDS, model, "person.name"));
		items.add(buildField(R.string.street, true, InputType.TYPE_TEXT_FLAG_CAP_WORDS, model, "postalAddress.street"));
		// A flag value of 0 adds nothing, so street number and zip get only the class and
		// no-suggestions bits set in buildField.
		items.add(buildField(R.string.street_number, false, 0, model, "postalAddress.streetNumber"));
		items.add(buildField(R.string.zip, true, 0, model, "postalAddress.zip"));
		items.add(buildField(R.string.town, true, InputType.TYPE_TEXT_FLAG_CAP_WORDS, model, "postalAddress.town"));

		return items;
	}

	protected EditTextListItem buildField(int label, boolean mandatory, int inputFlags, KeyValueModel model, String keyPath)
	{
		EditTextListItem.Builder builder = new EditTextListItem.Builder(getContext());
		builder.setLabel(label);
		builder.setMandatory(mandatory);
		// The base bits are combined with the caller's flags. For example, name becomes
		// TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_NO_SUGGESTIONS | TYPE_TEXT_FLAG_CAP_WORDS.
		builder.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | inputFlags);
		builder.setModel(model, keyPath);
		return builder.build();
	}
}
