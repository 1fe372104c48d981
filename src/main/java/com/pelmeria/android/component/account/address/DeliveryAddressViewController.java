/*
 * Shows the user's addresses in a list sorted with the default delivery address first, and leads
 * to the address detail screen for editing or adding. Each address becomes an AddressListItem from
 * the component factory. Taps open the editor, long presses go to a context menu delegate, and a
 * menu item adds a new address. Role updates stored in _role decide whether taps edit and whether
 * the add item is shown.
 */
package com.pelmeria.android.component.account.address;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.pelmeria.android.ComponentFactory;
import com.pelmeria.android.common.lists.EntityListItemAdapter;
import com.pelmeria.android.common.lists.EntityListItemFactory;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.model.authorization.Permission;
import com.pelmeria.android.model.authorization.Role;
import com.pelmeria.android.model.authorization.RoleObserver;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.model.user.address.AddressList;
import com.pelmeria.android.util.ActionBarUtil;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressViewController extends ViewController implements OnItemClickListener, RoleObserver
{
	private ListView _listView;
	protected EntityListItemAdapter<Address> _addressAdapter;
	protected byte[] _selectedAddressId;
	protected int _mode;
	private Role _role;
	protected static final int MENU_NEW = 100;
	private MenuItem _newItem;
	
	@Override
	public String getTitle()
	{
		return getContext().getString(R.string.delivery_address);
	}
	
	@Override
	public View onCreateView(LayoutInflater layoutInflater)
	{
		View view = layoutInflater.inflate(R.layout.checkout_listview, null);
		_listView = (ListView)view.findViewById(R.id.list);
		EntityList<Address> addressList = getAddressList();
		// The adapter uses this factory to build rows from the entity list: one item per address,
		// and each item registers itself as an observer of its address.
		EntityListItemFactory<Address> factory = new EntityListItemFactory<Address>()
		{
			@Override
			public List<ListItem> buildListItems(EntityList<Address> entityList)
			{
				List<ListItem> listItems = new ArrayList<ListItem>();
				ComponentFactory componentFactory = getApp().getComponentFactory();			
				for (Address address : entityList.getEntities())
				{
					AddressListItem item = componentFactory.createAddressListItem(getContext());
					item.setAddress(address);
					listItems.add(item);
				}
				return listItems;
			}
		};
		_addressAdapter = new EntityListItemAdapter<Address>(getContext(), addressList, factory);
		_listView.setAdapter(_addressAdapter);
		_listView.setOnItemClickListener(this);
		AddressContextMenuDelegate contextMenuDelegate = new AddressContextMenuDelegate(getContext(), getNavigationController(), _addressAdapter);
		_listView.setOnItemLongClickListener(contextMenuDelegate);
		// Registered after the adapter exists; onRoleUpdated only stores the role and updates the
		// menu item.
		getApp().getUser_2().addRoleObserver(this, true);
		return view;
	}
	
	protected EntityList<Address> getAddressList()
	{
		User user = getApp().getUser_2();
		AddressList addressList = user.getAddressList();
		// Wrapping in SortedAddressList puts the default delivery address first and re-sorts the
		// list when the user changes.
		return new SortedAddressList(addressList.getEntityList());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Without a role yet, or without update permission, taps do nothing.
		if (_role != null && _role.hasPermission(Permission.UPDATE_ADDRESS))
		{
			Address address = _addressAdapter.getEntity(position);
			Intent intent = getEditAddressIntent(address);
			getNavigationController().addViewController(intent);
		}
	}
	
	protected Intent getEditAddressIntent(Address address)
	{	
		Intent intent = new Intent(getContext(), getApp().getComponentFactory().getAddressDetailViewControllerClass());
		intent.addCategory("com.pelmeria.intent.category.VIEW");
		// A null address means a new one, so no addressId extra is sent; an existing address
		// passes its id under addressId.
		if (address != null)
		{
			intent.putExtra("addressId", address.getId());
		}
		return intent;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		Context context = getNavigationBar().getContext();
		Drawable addDrawable = ActionBarUtil.getTintedActionMenuIcon(context, R.drawable.ic_menu_add);
		_newItem = menu.add(Menu.NONE, MENU_NEW, Menu.NONE, R.string.add_new_address)
				.setIcon(addDrawable);
		MenuItemCompat.setShowAsAction(_newItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
		// Applies the role already known, since role updates can arrive before the menu item
		// exists.
		updateMenu();
		return true;
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case MENU_NEW:
			showAddNewAddressScreen();
			break;
		}
		// The base class still sees every selection, including the add item.
		return super.onOptionsItemSelected(item);
	}
	
	protected void showAddNewAddressScreen()
	{
		Intent intent = getEditAddressIntent(null);
		getNavigationController().addViewController(intent, false);
	}
	
	protected void updateMenu()
	{
		// Null until the options menu is prepared. The item is hidden as well as disabled when the
		// role lacks create permission or is not known yet.
		if (_newItem != null)
		{
			boolean enable = (_role != null && _role.hasPermission(Permission.CREATE_ADDRESS));
			_newItem.setEnabled(enable);
			_newItem.setVisible(enable);
		}	
	}

	@Override
	public void onRoleUpdated(Role role)
	{
		_role = role;
		updateMenu();
	}	
}
