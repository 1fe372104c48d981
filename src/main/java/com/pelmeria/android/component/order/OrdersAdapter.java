/*
 * Keeps an order list in step with the user's OrderManager. It registers as an observer in the
 * constructor and rebuilds every row each time onOrdersUpdated reports the current orders. On each
 * update the orders are filtered through matches for the adapter's OrderMode, sorted with a
 * comparator from the component factory, and turned into rows by the OrderListItemFactory. The new
 * rows then replace the adapter's items in a single setListItems call. The status indicator is set
 * to loading at construction and to loaded on every report, and reloadOrders asks the manager to
 * fetch again.
 */
package com.pelmeria.android.component.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelmeria.android.App;
import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.statusindicator.StatusIndicator;
import com.pelmeria.android.model.user.order.Order;
import com.pelmeria.android.model.user.order.OrderManager;
import com.pelmeria.android.resources.order.OrderState;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows the user's orders for one OrderMode, sorted by the factory's order comparator. PENDING
 * shows pending and partially delivered orders, DELIVERED closed and cancelled ones, ALL_STATE
 * every order under a section per state and ALL_DATE every order without sections.
 */
public class OrdersAdapter extends ListItemAdapter implements OrderManager.Observer
{
	private static final boolean LOG_DEBUG = false;

	/**
	 * Section order of ALL_STATE.
	 */
	private static final OrderState[] STATE_ORDER = { OrderState.PENDING, OrderState.PARTIALLY_DELIVERED, OrderState.CLOSED, OrderState.CANCELLED };

	private App _app;
	private OrderListItemFactory _listItemFactory;
	private StatusIndicator _statusIndicator;
	private OrderMode _orderMode;
	private OrderManager _orderManager;

	public OrdersAdapter(App app, Context context, OrderListItemFactory listItemFactory, StatusIndicator statusIndicator, OrderMode orderMode)
	{
		super(context);
		_app = app;
		_listItemFactory = listItemFactory;
		_statusIndicator = statusIndicator;
		_orderMode = orderMode;

		// Loading shows until the order list reports for the first time.
		_statusIndicator.setLoading();

		_orderManager = app.getUser_2().getOrderManager();
		_orderManager.addObserver(this, true);
	}

	public void reloadOrders(int maxAgeSeconds)
	{
		_orderManager.reload(maxAgeSeconds);
	}

	/**
	 * Hands the convert view on: the empty list item makes its view only there.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return getItem(position).getView(convertView, parent);
	}

	@Override
	public void onOrdersUpdated(List<Order> orders)
	{
		// Runs on every report, not only the first, so a later reload never shows the loading
		// state again.
		_statusIndicator.setLoaded();

		List<Order> shownOrders = new ArrayList<Order>();
		for (Order order : orders)
		{
			if (matches(order))
			{
				shownOrders.add(order);
			}
		}
		// A fresh comparator is requested from the component factory on every update.
		Comparator<Order> comparator = _app.getComponentFactory().createOrderComparator();
		Collections.sort(shownOrders, comparator);

		List<ListItem> listItems = new ArrayList<ListItem>();
		if (_orderMode == OrderMode.ALL_STATE)
		{
			// Walking the fixed state order, rather than the sorted list, groups the orders by
			// state; inside each section they keep the comparator's order.
			for (OrderState state : STATE_ORDER)
			{
				// This flag makes the header appear once, just before the first order of its
				// state; for example, pending orders A and B give a Pending header, then A, then
				// B. A state with no orders gets no header.
				boolean hasSection = false;
				for (Order order : shownOrders)
				{
					if (order.getOrderState() == state)
					{
						if (!hasSection)
						{
							_listItemFactory.addSectionItem(listItems, _context.getString(getStateTitle(state)));
							hasSection = true;
						}
						_listItemFactory.addOrderItem(listItems, order, _orderMode);
					}
				}
			}
		}
		else
		{
			for (Order order : shownOrders)
			{
				_listItemFactory.addOrderItem(listItems, order, _orderMode);
			}
		}

		// The empty-text row is added when the filter leaves nothing; for example, PENDING mode
		// when every order is closed.
		if (shownOrders.isEmpty())
		{
			_listItemFactory.addEmptyListItem(listItems, R.string.no_existing_orders);
		}

		setListItems(listItems);
	}

	protected boolean matches(Order order)
	{
		OrderState state = order.getOrderState();
		boolean result;
		switch (_orderMode)
		{
			case PENDING:
				result = state == OrderState.PENDING || state == OrderState.PARTIALLY_DELIVERED;
				break;
			case DELIVERED:
				result = state == OrderState.CLOSED || state == OrderState.CANCELLED;
				break;
			// ALL_STATE and ALL_DATE both land here and accept every order.
			default:
				result = true;
				break;
		}
		return result;
	}

	private static int getStateTitle(OrderState state)
	{
		int title;
		switch (state)
		{
			case PENDING:
				title = R.string.order_state_pending;
				break;
			case PARTIALLY_DELIVERED:
				title = R.string.order_state_partially_delivered;
				break;
			case CLOSED:
				title = R.string.order_state_closed;
				break;
			// Every state other than the three above shares the cancelled title.
			default:
				title = R.string.order_state_cancelled;
				break;
		}
		return title;
	}
}
