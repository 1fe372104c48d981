package com.pelmeria.android.component.order.orderdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.pelmeria.android.ComponentFactory;
import com.pelmeria.android.common.lists.items.EmptyListTextItem;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.common.positionlists.PositionAdapter;
import com.pelmeria.android.component.common.positionlists.PositionAdapterFactory;
import com.pelmeria.android.component.common.positionlists.PositionClickListener;
import com.pelmeria.android.component.common.positionlists.PositionListEditToolBar;
import com.pelmeria.android.component.common.positionlists.PositionListItem;
import com.pelmeria.android.component.common.positionlists.PositionListView;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.event.events.TabBarEvent;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.model.user.lists.ListObserver;
import com.pelmeria.android.model.user.lists.PositionList;
import com.pelmeria.android.model.user.order.Order;
import com.pelmeria.android.model.user.order.OrderDetail;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.util.IntentUtil;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one order, read from the "orderId" extra: address, key values, deliveries and positions,
 * built by the factory's OrderDetailListItemFactory. Edit mode lists only the positions and shows
 * the toolbar that exports the selected ones.
 */
public class OrderDetailViewController extends ViewController implements PositionListEditToolBar.Callback
{
	private static final boolean LOG_DEBUG = false;

	public static final String EXTRA_ORDER_ID = "orderId";

	protected static final int MENU_EDIT = 101;
	protected static final int MENU_DONE = 102;

	protected Ident _orderId;
	protected Order _order;
	protected OrderDetail _orderDetail;
	protected PositionListView _positionListView;
	protected PositionListEditToolBar _toolbar;
	protected CellFactory _cellFactory;
	protected OrderDetailListItemFactory _listItemFactory;

	protected MenuItem _editMenuItem;
	protected MenuItem _doneMenuItem;

	protected boolean _editing;

	@Override
	public void onCreate()
	{
		super.onCreate();

		_orderId = IntentUtil.getSerializableExtra(getIntent(), EXTRA_ORDER_ID, null);
		_order = getApp().getUser_2().getOrderManager().getOrder(_orderId);
	}

	@Override
	public String getTitle()
	{
		String title;
		if (_order != null)
		{
			title = _order.getNumber();
		}
		else
		{
			title = getContext().getString(R.string.orders);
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

	protected void setupPositionListView(final PositionListView listView)
	{
		Context context = getContext();
		ComponentFactory componentFactory = getApp().getComponentFactory();

		_cellFactory = componentFactory.createCatalogCellFactory(getActivity(), this);
		// list type 16 is the order
		_cellFactory.setListType(16);
		_cellFactory.setTrackInfo(DefaultTrackCategory.Order, DefaultTrackContext.Order);
		listView.setCellFactory(_cellFactory);
		listView.setTrackInfo(DefaultTrackCategory.Order, DefaultTrackContext.Order);

		_listItemFactory = componentFactory.createOrderDetailListItemFactory(context, _cellFactory, getNavigationController());
		listView.setPositionAdapterFactory(new PositionAdapterFactory()
		{
			@Override
			public PositionAdapter buildPositionAdapter(Context context, PositionList positionList, CellFactory cellFactory)
			{
				return new OrderDetailAdapter();
			}
		});

		// Rows that hold no position (address, delivery headers) handle their own taps.
		listView.setPositionClickListener(new PositionClickListener(getApp(), context, getNavigationController(), DefaultTrackContext.Order)
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int adapterPos, long id)
			{
				if (listView.getPosition(adapterPos) == null)
				{
					Object item = adapterView.getItemAtPosition(adapterPos);
					if (item instanceof ListItem)
					{
						((ListItem) item).performClick();
					}
				}
				else
				{
					super.onItemClick(adapterView, view, adapterPos, id);
				}
			}
		});
		listView.setNavigationController(getNavigationController());

		_orderDetail = OrderDetail.load(_orderId).getUnsafeModel();
		_positionListView = listView;
		listView.setPositionList(_orderDetail);
	}

	@Override
	public View onCreateBottomBar(LayoutInflater inflater)
	{
		_toolbar = new PositionListEditToolBar(getContext(), _positionListView, this, DefaultTrackCategory.OrderEdit, DefaultTrackContext.Order);
		// Orders are read-only, so the toolbar only exports.
		_toolbar.setDeleteButtonVisible(false);
		return _toolbar.getView();
	}

	@Override
	public void onAppear()
	{
		getApp().getTracker().trackAppView(DefaultTrackCategory.Order, DefaultTrackContext.Order);
		super.onAppear();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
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
		if (_editing)
		{
			toggleEditMode();
			return true;
		}
		return super.onBackPressed();
	}

	protected void toggleEditMode()
	{
		_editing = !_editing;
		updateMenuItems();

		_positionListView.setEditMode(_editing);

		if (_editing)
		{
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
		toggleEditMode();
	}

	protected void updateMenuItems()
	{
		boolean isEmpty = _orderDetail == null || _orderDetail.count() == 0;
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

	/**
	 * Holds the rows of the OrderDetailListItemFactory and builds them again whenever the order
	 * detail or the edit mode changes.
	 */
	protected class OrderDetailAdapter extends BaseAdapter implements PositionAdapter, ListObserver
	{
		private List<ListItem> _listItems = new ArrayList<ListItem>();

		public OrderDetailAdapter()
		{
			_orderDetail.addObserver(this, true);
		}

		protected void buildListItems()
		{
			List<ListItem> listItems = new ArrayList<ListItem>();
			// Both the order and its detail must be there; the order is looked up again, since
			// the order list may have loaded after this screen was opened.
			if (_order == null)
			{
				_order = getApp().getUser_2().getOrderManager().getOrder(_orderId);
			}
			if (_order != null && _orderDetail.isAvailable())
			{
				listItems = _listItemFactory.buildOrderDetailListItems(_order, _orderDetail, _positionListView.getSelectionModel());
			}
			_listItems = listItems;
		}

		@Override
		public void notifyDataSetChanged()
		{
			buildListItems();
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return _listItems.size();
		}

		@Override
		public Object getItem(int position)
		{
			return _listItems.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public boolean isEnabled(int position)
		{
			return _listItems.get(position).isEnabled();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			return _listItems.get(position).getView(convertView, parent);
		}

		@Override
		public Position getPosition(int adapterPosition)
		{
			Position position = null;
			if (adapterPosition >= 0 && adapterPosition < _listItems.size())
			{
				ListItem item = _listItems.get(adapterPosition);
				if (item instanceof PositionListItem)
				{
					position = ((PositionListItem) item).getPosition();
				}
			}
			return position;
		}

		@Override
		public void onListUpdated(PositionList list)
		{
			notifyDataSetChanged();
			updateMenuItems();
		}

		/**
		 * A detail that can't be loaded shows the load error in place of its rows.
		 */
		@Override
		public void onListUnavailable(byte[] listId, int status, int reason)
		{
			_listItems = new ArrayList<ListItem>();
			_listItems.add(new EmptyListTextItem(getContext(), getContext().getString(R.string.order_detail_load_error)));
			super.notifyDataSetChanged();
		}
	}
}
