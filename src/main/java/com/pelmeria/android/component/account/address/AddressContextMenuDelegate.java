/*
 * A long tap maps the row position to its Address through the adapter, then builds a ContextMenu
 * holding up to two entries, one per permission held. The edit entry opens the detail screen that
 * the component factory names, passing the address id in the "addressId" extra. The delete entry
 * goes through confirmDelete first. Returning false leaves the long click unhandled whenever no
 * dialog is shown.
 */
package com.pelmeria.android.component.account.address;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelmeria.android.App;
import com.pelmeria.android.common.contextmenu.ContextMenu;
import com.pelmeria.android.common.contextmenu.MenuItem;
import com.pelmeria.android.common.lists.EntityListItemAdapter;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.model.authorization.Permission;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.ifxshop.R;

/**
 * Long tap on an address of the delivery address list: edit it or, after asking, delete it, as the
 * role allows. Read-only addresses get no menu.
 */
public class AddressContextMenuDelegate implements AdapterView.OnItemLongClickListener
{
	private Context _context;
	private NavigationController _navigationController;
	private EntityListItemAdapter<Address> _addressAdapter;

	public AddressContextMenuDelegate(Context context, NavigationController navigationController, EntityListItemAdapter<Address> addressAdapter)
	{
		_context = context;
		_navigationController = navigationController;
		_addressAdapter = addressAdapter;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The permission checks below are skipped for a missing or read-only address, and false is
		// returned before any menu is built.
		final Address address = _addressAdapter.getEntity(position);
		User user = App.getInstance().getUser_2();
		if (address == null || address.isReadOnly())
		{
			return false;
		}

		ContextMenu menu = new ContextMenu(_context);
		if (user.hasPermission(Permission.UPDATE_ADDRESS))
		{
			MenuItem editItem = menu.add(R.string.edit);
			editItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
			{
				@Override
				public void onMenuItemClicked(MenuItem menuItem)
				{
					// The detail class comes from the component factory, so each flavor opens its
					// own screen. The "addressId" extra matches
					// AddressDetailViewController.EXTRA_ADDRESS_ID, which reads it back as the id.
					Intent intent = new Intent(_context, App.getInstance().getComponentFactory().getAddressDetailViewControllerClass());
					intent.addCategory("com.pelmeria.intent.category.VIEW");
					intent.putExtra("addressId", address.getId());
					_navigationController.addViewController(intent);
				}
			});
		}
		if (user.hasPermission(Permission.DELETE_ADDRESS))
		{
			MenuItem deleteItem = menu.add(R.string.delete);
			deleteItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
			{
				@Override
				public void onMenuItemClicked(MenuItem menuItem)
				{
					confirmDelete(address);
				}
			});
		}
		// Reached empty when the user holds neither UPDATE_ADDRESS nor DELETE_ADDRESS. In that
		// case no empty dialog is shown.
		if (menu.isEmpty())
		{
			return false;
		}
		menu.createDialog().show();
		return true;
	}

	/**
	 * Shows the formatted address so the user sees exactly what would be deleted. Only "yes"
	 * deletes; "no" or a tap outside closes the dialog without changing anything.
	 */
	protected void confirmDelete(final Address address)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);
		builder.setTitle(R.string.delete);
		builder.setMessage(App.getInstance().getComponentFactory().createAddressFormatter().format(address));
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				address.delete();
			}
		});
		builder.setNegativeButton(R.string.no, null);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
