/*
 * Everything here shares one ListItemAdapter, which onCreateView creates before registering for
 * role changes. updateListItems is the only path that fills the adapter: it joins the account
 * section from getAccountListItems with the settings section from getSettingsListItems and
 * replaces the whole list. It runs from onAppear, from onRoleUpdated, and once during
 * registration. Both section builders are protected, so a subclass can change either section
 * without touching the other. A tap on a row goes to that row's own performClick.
 */
package com.pelmeria.android.component.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.SectionListItem;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.viewcontroller.ViewControllerTransition;
import com.pelmeria.android.component.account.listitems.AppInfoListItem;
import com.pelmeria.android.component.account.listitems.BarcodeScannerListItem;
import com.pelmeria.android.component.account.listitems.DeliveryAddressesListItem;
import com.pelmeria.android.component.account.listitems.LoginListItem;
import com.pelmeria.android.component.account.listitems.LogoutListItem;
import com.pelmeria.android.component.account.listitems.OrdersListItem;
import com.pelmeria.android.component.account.listitems.PriceVisibilityListItem;
import com.pelmeria.android.component.account.listitems.ShopSelectionListItem;
import com.pelmeria.android.component.account.listitems.ShoppingListsListItem;
import com.pelmeria.android.component.search.ScanHelper;
import com.pelmeria.android.component.search.ScannerStatus;
import com.pelmeria.android.model.authorization.Permission;
import com.pelmeria.android.model.authorization.Role;
import com.pelmeria.android.model.authorization.RoleObserver;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The account screen: the user's rows (login or logout, shop selection, delivery addresses, lists,
 * orders), then the settings (price visibility, barcode scanner, app info). Rows that need a
 * permission follow the role, and the list is built again whenever the screen appears, so login
 * and logout show at once.
 */
public class AccountViewController extends ViewController implements RoleObserver, AdapterView.OnItemClickListener
{
	private static final boolean LOG_DEBUG = false;

	/**
	 * Created in onCreateView; updateListItems uses it with no null check, so no rebuild may run
	 * before the view exists.
	 */
	private ListItemAdapter _adapter;

	@Override
	public String getTitle()
	{
		return getContext().getString(R.string.account);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater layoutInflater)
	{
		View view = layoutInflater.inflate(R.layout.list_view, null);
		ListView listView = (ListView) view.findViewById(R.id.list);
		// The adapter must be set up before the observer registration below, because that
		// registration builds the list into it at once.
		_adapter = new ListItemAdapter(getContext());
		listView.setAdapter(_adapter);
		listView.setOnItemClickListener(this);

		// Builds the list now and again on every role change.
		getApp().getUser_2().addRoleObserver(this, true);
		return view;
	}

	@Override
	public void onAppear(ViewControllerTransition transition)
	{
		updateListItems();
		getApp().getTracker().trackAppView(DefaultTrackCategory.Account, DefaultTrackContext.Account);
		super.onAppear(transition);
	}

	/**
	 * Each call discards the previous rows and builds both sections from scratch, so a row appears
	 * or disappears as soon as a login state or permission changes.
	 */
	protected void updateListItems()
	{
		List<ListItem> items = new ArrayList<ListItem>();
		items.addAll(getAccountListItems());
		items.addAll(getSettingsListItems());
		_adapter.setListItems(items);
	}

	/**
	 * The order is a header, then login or logout, then shop selection, then the optional rows.
	 * For example, a logged-out user holding only READ_ORDER gets four rows: header, login, shop
	 * selection, orders.
	 */
	protected ArrayList<ListItem> getAccountListItems()
	{
		ActivityBase activity = getActivity();
		Context context = getContext();
		User user = getApp().getUser_2();
		ArrayList<ListItem> items = new ArrayList<ListItem>();

		items.add(new SectionListItem(context, context.getString(R.string.account)));
		if (user.isLoggedIn())
		{
			items.add(new LogoutListItem(activity, this));
		}
		else
		{
			items.add(new LoginListItem(activity, this));
		}
		items.add(new ShopSelectionListItem(context, this));
		// Delivery addresses depend on the login state alone; the shopping lists and orders rows
		// below depend only on permissions.
		if (user.isLoggedIn())
		{
			items.add(new DeliveryAddressesListItem(context, this));
		}
		if (user.hasPermission(Permission.READ_SHOPPINGLIST))
		{
			items.add(new ShoppingListsListItem(context, this));
		}
		if (user.hasPermission(Permission.READ_ORDER))
		{
			items.add(new OrdersListItem(context, this));
		}
		return items;
	}

	/**
	 * Price visibility appears if either price permission is held, and app info is always last.
	 * The scanner row depends on the device, not on the role.
	 */
	protected ArrayList<ListItem> getSettingsListItems()
	{
		Context context = getContext();
		User user = getApp().getUser_2();
		ArrayList<ListItem> items = new ArrayList<ListItem>();

		items.add(new SectionListItem(context, context.getString(R.string.settings)));
		if (user.hasPermission(Permission.READ_GROSS_PRICE) || user.hasPermission(Permission.READ_NET_PRICE))
		{
			items.add(new PriceVisibilityListItem(context));
		}
		// Without autofocus the scanner still works; any other status means no scanner.
		ScanHelper scanHelper = getApp().getComponentFactory().createScanHelper();
		ScannerStatus scannerStatus = scanHelper.getScannerStatus(context);
		if (scannerStatus == ScannerStatus.OK || scannerStatus == ScannerStatus.AUTOFOCUS_UNAVAILABLE)
		{
			items.add(new BarcodeScannerListItem(context));
		}
		items.add(new AppInfoListItem(context, this));
		return items;
	}

	/**
	 * The position indexes the adapter directly, because the list has no header views. A tap on a
	 * disabled row does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ListItem item = _adapter.getItem(position);
		if (item.isEnabled())
		{
			item.performClick();
		}
	}

	/**
	 * Rebuilds both sections, so every permission check runs again against the new role.
	 */
	@Override
	public void onRoleUpdated(Role role)
	{
		updateListItems();
	}
}
