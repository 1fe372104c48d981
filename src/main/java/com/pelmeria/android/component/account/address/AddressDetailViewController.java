/*
 * onCreate decides the mode: if _original is set, an existing address is edited through a copy;
 * otherwise a new address is built. The title, the import menu entry and storeAddress each branch
 * on that mode. The fields are bound to _address, so both typing and contact import write into it,
 * and updateFields rebuilds the list after an import. Save first validates the shown items, then
 * waits for the asynchronous address validator. Only after both checks pass does it store and go
 * back.
 */
package com.pelmeria.android.component.account.address;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;

import com.pelmeria.android.common.lists.StaticListController;
import com.pelmeria.android.common.lists.StaticListView;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.validation.Validatable;
import com.pelmeria.android.common.validation.ValidationCallback;
import com.pelmeria.android.common.validation.ValidationResult;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.resources.address.PostalAddress;
import com.pelmeria.android.resources.person.JuristicPerson;
import com.pelmeria.android.resources.person.NaturalPerson;
import com.pelmeria.android.util.IntentUtil;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;

/**
 * Edits the delivery address in the "addressId" extra, or a new one when there is none. The fields
 * come from the factory's AddressDetailFieldFactory; save checks them, has the factory's address
 * validator check the address, stores it and closes the screen. A new address can be filled from
 * a phone contact.
 */
public class AddressDetailViewController extends ViewController implements ContactAddressImporter.ContactAddressImportListener
{
	private static final boolean LOG_DEBUG = false;

	/**
	 * Also used by AddressContextMenuDelegate to pass the id of the address to edit.
	 */
	public static final String EXTRA_ADDRESS_ID = "addressId";

	/**
	 * Menu ids added in onPrepareOptionsMenu and matched in onOptionsItemSelected.
	 */
	protected static final int MENU_SAVE = 101;
	protected static final int MENU_IMPORT = 102;

	/**
	 * Null means a new address is being created; this drives the title, the import entry and the
	 * branch taken in storeAddress.
	 */
	private Address _original;
	private Address _address;
	private StaticListController _listController;
	/**
	 * Kept so that save validates exactly the items that are on screen.
	 */
	private ArrayList<ListItem> _items;

	@Override
	public void onCreate()
	{
		super.onCreate();

		User user = getApp().getUser_2();
		// With no extra, the default null leads to the branch that creates a new address.
		IdentByteArray addressId = IntentUtil.getSerializableExtra(getIntent(), EXTRA_ADDRESS_ID, null);
		if (addressId != null)
		{
			_original = user.getAddressList().getAddress(addressId);
			// Edits go to a copy, so leaving without saving keeps the address as it was.
			_address = (Address) _original.copyForEditing();
		}
		else
		{
			_address = Address.create(getApp().getIdGenerator().generateAddressId());
			// Company accounts get a JuristicPerson; every other account type gets a
			// NaturalPerson.
			if (user.getAccountType() == User.USER_ACCOUNT_TYPE_COMPANY)
			{
				_address.setPerson(new JuristicPerson());
			}
			else
			{
				_address.setPerson(new NaturalPerson());
			}
			// Gives the postalAddress.* field paths an object to bind to, and marks the new
			// address as deliverable.
			PostalAddress postalAddress = new PostalAddress();
			postalAddress.setDeliverable(true);
			_address.setPostalAddress(postalAddress);
		}
	}

	@Override
	public String getTitle()
	{
		return getContext().getString(_original != null ? R.string.delivery_address : R.string.add_new_address);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater)
	{
		Context context = getContext();
		ScrollView scrollView = new ScrollView(context);
		StaticListView listView = new StaticListView(context);
		scrollView.addView(listView);
		_listController = new StaticListController(context, listView);
		updateFields();
		return scrollView;
	}

	protected void updateFields()
	{
		// Taken from the component factory, so a flavor can supply its own field set.
		AddressDetailFieldFactory fieldFactory = getApp().getComponentFactory().createAddressDetailFieldFactory(getContext());
		_items = new ArrayList<ListItem>(fieldFactory.buildAddressDetailFields(_address));
		_listController.setItems(_items);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MenuItem saveItem = menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, R.string.save);
		MenuItemCompat.setShowAsAction(saveItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Import is offered only for a new address, never when editing an existing one.
		if (_original == null)
		{
			MenuItem importItem = menu.add(Menu.NONE, MENU_IMPORT, Menu.NONE, R.string.import_from_contacts);
			MenuItemCompat.setShowAsAction(importItem, MenuItem.SHOW_AS_ACTION_NEVER);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case MENU_SAVE:
				save();
				break;
			case MENU_IMPORT:
				// The importer receives _address itself and reports back through
				// onContactAddressImported.
				new ContactAddressImporter(getActivity(), _address, this).openContactPicker();
				break;
		}
		return false;
	}

	@Override
	public void onContactAddressImported(Address address)
	{
		// Rebuilds the fields from _address, which the importer filled, so they show the imported
		// values.
		updateFields();
	}

	protected void save()
	{
		// Starts as OK and combines every Validatable item's result with and. Every item is
		// checked even after one has failed.
		ValidationResult result = new ValidationResult(ValidationResult.OK);
		for (ListItem item : _items)
		{
			if (item instanceof Validatable)
			{
				result = result.and(((Validatable) item).validate());
			}
		}

		if (result.isOk())
		{
			// Runs only if every field passed. Its result can arrive later through the callback,
			// and only an OK result reaches storeAddress.
			getApp().getComponentFactory().createAddressValidator(getActivity()).validate(_address, new ValidationCallback()
			{
				@Override
				public void onValidationFinished(ValidationResult result)
				{
					if (result.isOk())
					{
						storeAddress();
					}
					else
					{
						showErrors(result);
					}
				}

				@Override
				public void onValidationCancelled()
				{
				}

				@Override
				public void onValidationException(Exception e)
				{
				}
			});
		}
		else
		{
			showErrors(result);
		}
	}

	protected void storeAddress()
	{
		// The copy's edits are written into the original before the original is saved; saving
		// first would store the old values.
		if (_original != null)
		{
			_address.updateOriginal();
			_original.save();
		}
		else
		{
			_address.save();
		}
		// The screen is left only after the address has been stored.
		getNavigationController().back();
	}

	protected void showErrors(ValidationResult result)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.error);
		// Joins all validation messages into one dialog, one message per line.
		builder.setMessage(result.getMessages("\n"));
		builder.setPositiveButton(R.string.ok, null);
		builder.create().show();
	}
}
