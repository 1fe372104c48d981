/*
 * Shows the user's shopping lists in a list view fed by the shopping list manager. onCreateView
 * builds the adapter and then registers as the manager's observer. Each onListsUpdated sorts a
 * copy of the lists, rebuilds the rows and keeps that sorted copy in _lists, so a row position
 * maps straight to a list. A tap pushes a detail controller with the list's id, and a long tap
 * builds a context menu whose entries depend on the user's permissions. The options menu offers a
 * new-list dialog, and views and events are tracked under the Lists category with the context read
 * in onCreate.
 */
package com.pelmeria.android.component.account.shoppinglist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmeria.android.common.contextmenu.ContextMenu;
import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.MenuListItem;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.account.lists.ListDetailViewController;
import com.pelmeria.android.component.common.positionlists.NewListDialog;
import com.pelmeria.android.model.authorization.Permission;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.shoppinglist.ShoppingList;
import com.pelmeria.android.model.user.shoppinglist.ShoppingListManager;
import com.pelmeria.android.resources.time.DateTime;
import com.pelmeria.android.service.analytics.DefaultTrackAction;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.DateUtil;
import com.pelmeria.android.util.IntentUtil;
import com.pelmeria.android.util.TextEnterDialog;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the user's shopping lists, sorted by the factory's comparator. A tap opens the list, a
 * long tap renames or deletes it, and the menu creates a new one.
 */
public class ShoppingListViewController extends ViewController implements ShoppingListManager.Observer,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	private static final boolean LOG_DEBUG = false;

	/**
	 * Item id of the new-list entry, matched again in onOptionsItemSelected.
	 */
	protected static final int MENU_NEW_LIST = 101;

	private TrackContext _trackContext;
	private ListItemAdapter _adapter;
	/**
	 * Indexed by adapter position in both click handlers, so it must always hold the lists in the
	 * same order as the rows on the adapter.
	 */
	private List<ShoppingList> _lists = new ArrayList<ShoppingList>();

	@Override
	public void onCreate()
	{
		super.onCreate();
		// The track context comes from the intent's "trackContext" extra, with
		// DefaultTrackContext.List when the extra is absent.
		_trackContext = IntentUtil.getSerializableExtra(getIntent(), "trackContext", DefaultTrackContext.List);
	}

	@Override
	public String getTitle()
	{
		return getContext().getString(R.string.shopping_lists);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater layoutInflater)
	{
		View view = layoutInflater.inflate(R.layout.list_view, null);
		ListView listView = (ListView) view.findViewById(R.id.list);
		_adapter = new ListItemAdapter(getContext());
		listView.setAdapter(_adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		// Registered after the adapter exists, since the first update may come at once.
		getApp().getUser_2().getShoppingListManager().addObserver(this, true);
		return view;
	}

	@Override
	public void onAppear()
	{
		getApp().getTracker().trackAppView(DefaultTrackCategory.Lists, _trackContext);
		super.onAppear();
	}

	@Override
	public void onListsUpdated(List<ShoppingList> lists)
	{
		Context context = getContext();
		// Sorting a new ArrayList leaves the manager's own list in its order.
		List<ShoppingList> sorted = new ArrayList<ShoppingList>(lists);
		Collections.sort(sorted, getApp().getComponentFactory().createShoppingListComparator());

		List<ListItem> items = new ArrayList<ListItem>();
		for (ShoppingList list : sorted)
		{
			DateTime date = list.getDate();
			// A list without a date gets null as its second text, so its row shows only the name.
			String text = date != null ? DateUtil.formatDate(context, date.toDate()) : null;
			items.add(new MenuListItem(context, R.drawable.act_list, list.getName(), text));
		}
		// _lists and the adapter rows are replaced in the same call. For example, after sorting
		// lists B and A to A, B, row 0 shows A and _lists.get(0) is A.
		_lists = sorted;
		_adapter.setListItems(items);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ShoppingList list = _lists.get(position);
		Intent intent = new Intent(getContext(), getApp().getComponentFactory().getListDetailViewControllerClass());
		// Only the list id is passed; the detail controller class is chosen by the component
		// factory.
		intent.putExtra(ListDetailViewController.EXTRA_LIST_ID, list.getListId());
		getNavigationController().addViewController(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		final ShoppingList list = _lists.get(position);
		User user = getApp().getUser_2();
		// Read-only lists get no menu, and returning false reports the long tap as not consumed.
		if (list.isReadOnly())
		{
			return false;
		}

		ContextMenu menu = new ContextMenu(getContext());
		menu.setHeaderTitle(list.getName());
		// Rename needs UPDATE_SHOPPINGLIST_NAME and delete needs UPDATE_SHOPPINGLIST. A user with
		// neither gets an empty menu, which is not shown, yet the method still returns true.
		if (user.hasPermission(Permission.UPDATE_SHOPPINGLIST_NAME))
		{
			com.pelmeria.android.common.contextmenu.MenuItem renameItem = menu.add(R.string.rename);
			renameItem.setOnMenuItemClickListener(new com.pelmeria.android.common.contextmenu.MenuItem.OnMenuItemClickListener()
			{
				@Override
				public void onMenuItemClicked(com.pelmeria.android.common.contextmenu.MenuItem menuItem)
				{
					renameList(list);
				}
			});
		}
		if (user.hasPermission(Permission.UPDATE_SHOPPINGLIST))
		{
			com.pelmeria.android.common.contextmenu.MenuItem deleteItem = menu.add(R.string.delete);
			deleteItem.setOnMenuItemClickListener(new com.pelmeria.android.common.contextmenu.MenuItem.OnMenuItemClickListener()
			{
				@Override
				public void onMenuItemClicked(com.pelmeria.android.common.contextmenu.MenuItem menuItem)
				{
					// Only the delete call is made here; the list view changes when the manager
					// sends its next update to onListsUpdated.
					list.delete();
					getApp().getTracker().trackEvent(DefaultTrackCategory.Lists, _trackContext, DefaultTrackAction.Delete);
				}
			});
		}
		if (!menu.isEmpty())
		{
			menu.createDialog().show();
		}
		return true;
	}

	protected void renameList(final ShoppingList list)
	{
		TextEnterDialog dialog = new TextEnterDialog(getContext(), new TextEnterDialog.OnTextEnteredListener()
		{
			@Override
			public void onTextEntered(String text)
			{
				// An empty name is ignored, so nothing is saved or tracked.
				if (text.length() > 0)
				{
					list.setName(text);
					list.save();
					getApp().getTracker().trackEvent(DefaultTrackCategory.Lists, _trackContext, DefaultTrackAction.Rename);
				}
			}
		}, getContext().getString(R.string.rename), null);
		// The field starts with the current name, so confirming it unchanged still saves and
		// tracks a rename.
		dialog.setEditTextText(list.getName());
		dialog.show();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The entry is added only with CREATE_SHOPPINGLIST and goes into the action bar when there
		// is room.
		if (getApp().getUser_2().hasPermission(Permission.CREATE_SHOPPINGLIST))
		{
			MenuItem item = menu.add(Menu.NONE, MENU_NEW_LIST, Menu.NONE, R.string.new_list).setIcon(R.drawable.ic_menu_add);
			MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == MENU_NEW_LIST)
		{
			// No positions: an empty list is created; 256 is the shopping list type.
			NewListDialog dialog = new NewListDialog(getContext(), null, 256);
			dialog.show();
		}
		return false;
	}
}
