/*
 * Builds the editable form rows for an address. Each row is an edit-text item bound through one
 * bean key-value model to a dotted property path on that address. A care-of row appears only when
 * the address's person is a juristic person. The other five rows are always built, in this order:
 * company name, first street line, second street line, zip and town.
 */
package com.pelmeria.sonepar.component.account.address;

import android.content.Context;
import android.text.InputType;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.edittext.EditTextListItem;
import com.pelmeria.android.component.account.address.AddressDetailFieldFactory;
import com.pelmeria.android.model.keyvalue.BeanKeyValueModel;
import com.pelmeria.android.model.keyvalue.KeyValueModel;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.resources.person.JuristicPerson;
import com.pelmeria.sonepar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder class for address gui details.
 * Seller specific builder class for address.
 */
public class SoneparAddressDetailFieldFactory extends AddressDetailFieldFactory {

    public SoneparAddressDetailFieldFactory(Context context) {
        super(context);
    }

    @Override
    public List<ListItem> buildAddressDetailFields(Address address) {
        Context context = getContext();
        // This single model wraps the address and is shared by every row, and each setModel path
        // such as "person.name" is resolved against it.
        KeyValueModel addressModel = new BeanKeyValueModel(address);

        ArrayList<ListItem> items = new ArrayList<>();
        // instanceof is false for a null person, so an address without a person gets no care-of
        // row.
        boolean isCompanyAddress = address.getPerson() instanceof JuristicPerson;

        // One variable is reused for every row, but a fresh Builder is created each time so that
        // settings such as mandatory on one row do not apply to the next.
        EditTextListItem.Builder builder;

        // Company name, first street line, zip and town are marked mandatory, while care-of and
        // the second street line are left optional.
        builder = new EditTextListItem.Builder(context);
        builder.setLabel(R.string.company_name);
        builder.setMandatory(true);
        builder.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_WORDS
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        builder.setModel(addressModel, "person.name");
        items.add(builder.build());

        if (isCompanyAddress) {
            builder = new EditTextListItem.Builder(context);
            builder.setLabel(R.string.care_of_abbreviated);
            builder.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_FLAG_CAP_WORDS
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            // Care-of maps to companyNameAttribute, the same property the contact parser fills
            // with the contact's personal name when a company name is present.
            builder.setModel(addressModel, "person.companyNameAttribute");
            items.add(builder.build());
        }

        builder = new EditTextListItem.Builder(context);
        builder.setLabel(R.string.address_one);
        builder.setMandatory(true);
        builder.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_WORDS
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        builder.setModel(addressModel, "postalAddress.street");
        items.add(builder.build());

        builder = new EditTextListItem.Builder(context);
        builder.setLabel(R.string.address_two);
        builder.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_WORDS
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The second street line edits streetAttribute, which the address formatter prints on its
        // own line under the street.
        builder.setModel(addressModel, "postalAddress.streetAttribute");
        items.add(builder.build());

        builder = new EditTextListItem.Builder(context);
        builder.setLabel(R.string.zip);
        builder.setMandatory(true);
        // Zip is the only row without word capitalisation.
        builder.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        builder.setModel(addressModel, "postalAddress.zip");
        items.add(builder.build());

        builder = new EditTextListItem.Builder(context);
        builder.setLabel(R.string.town);
        builder.setMandatory(true);
        builder.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_WORDS
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        builder.setModel(addressModel, "postalAddress.town");
        items.add(builder.build());

        // A new list is built on each call, so the caller may change it freely.
        return items;
    }

}
