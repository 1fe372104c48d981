/*
 * Reuses the list detail screen for one order but replaces how its list view is filled. onCreate
 * keeps the order id, the order from the order manager and the detail that the base class loaded.
 * setupPositionListView installs an adapter factory whose OrderDetailAdapter observes the detail
 * and rebuilds all rows through the list item factory on every data change. The base class's menu
 * and edit toggle stay, but here the adapter, not the screen, observes the detail and refreshes
 * the menu.
 */
package com.pelmeria.android.component.order.orderdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelmeria.android.ComponentFactory;
import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.common.lists.items.EmptyListTextItem;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.component.account.lists.ListDetailViewController;
import com.pelmeria.android.component.common.positionlists.PositionAdapter;
import com.pelmeria.android.component.common.positionlists.PositionAdapterFactory;
import com.pelmeria.android.component.common.positionlists.PositionClickListener;
import com.pelmeria.android.component.common.positionlists.PositionListEditToolBar;
import com.pelmeria.android.component.common.positionlists.PositionListItem;
import com.pelmeria.android.component.common.positionlists.PositionListView;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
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
 * the toolbar that exports the selected ones; the menu and the edit mode are the list detail's,
 * whose position list is the order's detail.
 */
public class OrderDetailViewController extends ListDetailViewController
{
	private static final boolean LOG_DEBUG = false;

	protected Ident _orderId;
	protected Order _order;
	protected OrderDetail _orderDetail;
	protected CellFactory _cellFactory;
	protected OrderDetailListItemFactory _listItemFactory;

	@Override
	public void onCreate()
	{
		super.onCreate();

		// The base class has already loaded the detail from this same extra, so the cast below
		// needs the extra to be present.
		_orderId = IntentUtil.getSerializableExtra(getIntent(), EXTRA_ORDER_ID, null);
		// May still be null if the order list has not loaded yet; buildListItems looks it up
		// again.
		_order = getApp().getUser_2().getOrderManager().getOrder(_orderId);
		_orderDetail = (OrderDetail) _positionList;
	}

	@Override
	public String getTitle()
	{
		String title;
		if (_order != null)
		{
			// The title is the order number, not the list name the base class would use.
			title = _order.getNumber();
		}
		else
		{
			title = getContext().getString(R.string.orders);
		}
		return title;
	}

	@Override
	protected void setupPositionListView(final PositionListView listView)
	{
		Context context = getContext();
		ComponentFactory componentFactory = getApp().getComponentFactory();

		// Kept in a field, since the list item factory builds its position rows with it.
		_cellFactory = componentFactory.createCatalogCellFactory(getActivity(), this);
		// list type 16 is the order
		_cellFactory.setListType(16);
		_cellFactory.setTrackInfo(DefaultTrackCategory.Order, DefaultTrackContext.Order);
		listView.setCellFactory(_cellFactory);
		listView.setTrackInfo(DefaultTrackCategory.Order, DefaultTrackContext.Order);

		_listItemFactory = componentFactory.createOrderDetailListItemFactory(context, _cellFactory, getNavigationController());
		// The factory ignores its arguments; the adapter reads the outer screen's detail, order
		// and factories.
		listView.setPositionAdapterFactory(new PositionAdapterFactory()
		{
			@Override
			public PositionAdapter buildPositionAdapter(Context context, PositionList positionList, CellFactory cellFactory)
			{
				return new OrderDetailAdapter(context);
			}
		});

		// Rows that hold no position (address, delivery headers) handle their own taps.
		listView.setPositionClickListener(new PositionClickListener(getApp(), context, getNavigationController(), DefaultTrackContext.Order)
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int adapterPos, long id)
			{
				// A null position marks a row built for something else; a row with a position
				// opens the normal way.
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

		// Assigned before setPositionList, as the adapter's buildListItems reads this view's
		// selection model.
		_positionListView = listView;
		listView.setPositionList(_orderDetail);
	}

	@Override
	public View onCreateBottomBar(LayoutInflater inflater)
	{
		// Edit actions are tracked under OrderEdit, not under the Order category of the screen.
		_toolbar = new PositionListEditToolBar(getContext(), _positionListView, this, DefaultTrackCategory.OrderEdit, DefaultTrackContext.Order);
		// Orders are read-only, so the toolbar only exports.
		_toolbar.setDeleteButtonVisible(false);
		return _toolbar.getView();
	}

	/**
	 * Holds the rows of the OrderDetailListItemFactory and builds them again whenever the order
	 * detail or the edit mode changes.
	 */
	protected class OrderDetailAdapter extends ListItemAdapter implements PositionAdapter, ListObserver
	{
		public OrderDetailAdapter(Context context)
		{
			// Starts with no rows; observing the detail is what fills them.
			super(context, new ArrayList<ListItem>());
			_orderDetail.addObserver(this, true);
		}

		protected void buildListItems()
		{
			// Stays empty, giving no rows, until both the order and an available detail exist.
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
			_items = listItems;
		}

		@Override
		public void notifyDataSetChanged()
		{
			// Rebuilding here means that any caller's notify rebuilds the rows from the current
			// order, detail and selection.
			buildListItems();
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// The load error's row builds its view only here.
			return getItem(position).getView(convertView, parent);
		}

		@Override
		public Position getPosition(int adapterPosition)
		{
			// Indexes outside the rows and rows that hold no position both yield null, e.g. index
			// -1, or index 5 with five rows.
			Position position = null;
			if (adapterPosition >= 0 && adapterPosition < _items.size())
			{
				ListItem item = _items.get(adapterPosition);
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
			// This override never registers the base class's observer, so the adapter refreshes
			// the menu itself, e.g. disabling Edit for an order without positions.
			notifyDataSetChanged();
			updateMenuItems();
		}

		/**
		 * A detail that can't be loaded shows the load error in place of its rows.
		 */
		@Override
		public void onListUnavailable(byte[] listId, int state, int error)
		{
			// Calls the super notify directly, since this class's notifyDataSetChanged would
			// rebuild the rows and drop the error row.
			_items = new ArrayList<ListItem>();
			_items.add(new EmptyListTextItem(getContext(), getContext().getString(R.string.order_detail_load_error)));
			super.notifyDataSetChanged();
		}
	}
}
