/*
 * Shows one position list and toggles an edit mode over it. onCreate takes an order's detail when
 * the order id extra is set and a shopping list otherwise, and _listType then picks the title
 * fallback, the tracking and the cells' list type. onCreateView wires the list view and observes
 * the list, and the bottom bar's toolbar works on that view. _editing changes only through
 * toggleEditMode, which the menu, Back and the toolbar all call.
 */
package com.pelmeria.android.component.account.lists;

import android.annotation.SuppressLint;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.common.positionlists.PositionListEditToolBar;
import com.pelmeria.android.component.common.positionlists.PositionListView;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.event.events.TabBarEvent;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.model.user.lists.ListObserver;
import com.pelmeria.android.model.user.lists.PositionList;
import com.pelmeria.android.model.user.order.OrderDetail;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.IntentUtil;
import com.pelmeria.ifxshop.R;

/**
 * Shows the positions of one shopping list (extra "listId") or, for flavors without an order
 * detail screen, of one order (extra "orderId"). Edit mode selects positions for the toolbar,
 * which deletes or exports them.
 */
public class ListDetailViewController extends ViewController implements ListObserver, PositionListEditToolBar.Callback
{
	private static final boolean LOG_DEBUG = false;

	/**
	 * If both extras are set, the order id wins, as onCreate checks it first.
	 */
	public static final String EXTRA_LIST_ID = "listId";
	public static final String EXTRA_ORDER_ID = "orderId";

	/**
	 * Both ids lead to toggleEditMode, and only one of the two items is visible at a time.
	 */
	protected static final int MENU_EDIT = 101;
	protected static final int MENU_DONE = 102;

	protected PositionList _positionList;
	protected PositionListView _positionListView;
	protected PositionListEditToolBar _toolbar;

	protected MenuItem _editMenuItem;
	protected MenuItem _doneMenuItem;

	/**
	 * True while positions are being selected; flipped only by toggleEditMode.
	 */
	protected boolean _editing;

	/**
	 * 256 for a shopping list, 16 for an order.
	 */
	protected int _listType;

	@Override
	public void onCreate()
	{
		super.onCreate();

		Ident orderId = IntentUtil.getSerializableExtra(getIntent(), EXTRA_ORDER_ID, null);
		if (orderId != null)
		{
			// With an order id the listId extra is ignored and the list is the loaded order
			// detail's model.
			_positionList = OrderDetail.load(orderId).getUnsafeModel();
			_listType = 16;
		}
		else
		{
			Ident listId = IntentUtil.getSerializableExtra(getIntent(), EXTRA_LIST_ID, null);
			_positionList = getApp().getUser_2().getShoppingListManager().getList(listId);
			_listType = 256;
		}
	}

	@Override
	public String getTitle()
	{
		String title = _positionList.getName();
		if (title == null)
		{
			// An unnamed list falls back to a generic title chosen by _listType, e.g. 16 gives the
			// orders string.
			title = getContext().getString(_listType == 16 ? R.string.orders : R.string.list);
		}
		return title;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater)
	{
		View view = inflater.inflate(R.layout.position_list_view, null);
		PositionListView listView = (PositionListView) view.findViewById(R.id.list);
		setupPositionListView(listView);
		return view;
	}

	protected void setupPositionListView(PositionListView listView)
	{
		CellFactory factory = getApp().getComponentFactory().createCatalogCellFactory(getActivity(), this);
		factory.setListType(_listType);
		factory.setTrackInfo(getTrackCategory(), getTrackContext());
		listView.setCellFactory(factory);
		listView.setTrackInfo(getTrackCategory(), getTrackContext());
		listView.setNavigationController(getNavigationController());

		// Registered so the menu and the title follow the list.
		_positionList.addObserver(this, false);
		listView.setPositionList(_positionList);
		_positionListView = listView;
	}

	@Override
	public View onCreateBottomBar(LayoutInflater inflater)
	{
		// Reads _positionListView, which onCreateView sets, so the bottom bar must be created
		// after the view.
		_toolbar = new PositionListEditToolBar(getContext(), _positionListView, this, getTrackCategory(), getTrackContext());
		return _toolbar.getView();
	}

	protected TrackCategory getTrackCategory()
	{
		return _listType == 16 ? DefaultTrackCategory.Order : DefaultTrackCategory.List;
	}

	protected TrackContext getTrackContext()
	{
		return _listType == 16 ? DefaultTrackContext.Order : DefaultTrackContext.List;
	}

	@Override
	public void onAppear()
	{
		getApp().getTracker().trackAppView(getTrackCategory(), getTrackContext());
		super.onAppear();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The item references are kept so that updateMenuItems can switch them later when the list
		// or the mode changes.
		_editMenuItem = menu.add(Menu.NONE, MENU_EDIT, Menu.FIRST, R.string.edit).setIcon(R.drawable.ic_menu_edit);
		MenuItemCompat.setShowAsAction(_editMenuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
		_doneMenuItem = menu.add(Menu.NONE, MENU_DONE, Menu.FIRST + 1, R.string.done);
		MenuItemCompat.setShowAsAction(_doneMenuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
		updateMenuItems();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case MENU_EDIT:
			case MENU_DONE:
				toggleEditMode();
				break;
		}
		return false;
	}

	@Override
	public boolean onBackPressed()
	{
		// In edit mode Back only leaves edit mode and consumes the press, so the screen stays
		// open.
		if (_editing)
		{
			toggleEditMode();
			return true;
		}
		return super.onBackPressed();
	}

	protected void toggleEditMode()
	{
		// Flag and menu change first. Entering then selects every position, hides the tab bar and
		// shows the toolbar, and leaving hides the toolbar before the tab bar comes back.
		_editing = !_editing;
		updateMenuItems();

		_positionListView.setEditMode(_editing);

		if (_editing)
		{
			// Everything starts selected, so a toolbar action taken right away applies to the
			// whole list.
			_positionListView.getSelectionModel().setAllSelected(true);
			handleEvent(new TabBarEvent(false));
			_toolbar.show();
		}
		else
		{
			_toolbar.hide();
			handleEvent(new TabBarEvent(true));
		}
	}

	@Override
	public void onToolBarActionPerformed()
	{
		// Once the toolbar has acted, edit mode ends and the tab bar returns.
		toggleEditMode();
	}

	protected void updateMenuItems()
	{
		// Before the menu is prepared both items are null and only this count runs. Edit is
		// disabled on an empty list, e.g. after its last position was deleted.
		boolean isEmpty = _positionList.count() == 0;
		if (_editMenuItem != null)
		{
			_editMenuItem.setVisible(!_editing);
			_editMenuItem.setEnabled(!isEmpty);
		}
		if (_doneMenuItem != null)
		{
			_doneMenuItem.setVisible(_editing);
		}
	}

	// ListObserver

	@Override
	public void onListUpdated(PositionList positionList)
	{
		// A list change can rename the list or empty it, so both the title and the menu are
		// refreshed.
		setTitle(getTitle());
		updateMenuItems();
	}

	@Override
	public void onListUnavailable(byte[] listId, int state, int error)
	{
	}
}
