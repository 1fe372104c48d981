/*
 * Turns updates from an OrdersWithDetailModel into a flat list of ListItems for a ListView. It
 * keeps every delivery whose state is neither cancelled nor delivered, sorts them by their order,
 * and groups them by DeliveryGrouper id. Each group gets a delivery-state section header, an order
 * header whenever the order number changes, and the delivery's position items. The status
 * indicator is set to loading on construction and to loaded on each update.
 */
package com.pelmeria.android.component.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelmeria.android.App;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.statusindicator.StatusIndicator;
import com.pelmeria.android.component.order.delivery.DeliveryGrouper;
import com.pelmeria.android.component.order.orderdetail.OrderDetailListItemFactory;
import com.pelmeria.android.model.group.Group;
import com.pelmeria.android.model.group.Grouper;
import com.pelmeria.android.model.group.Groups;
import com.pelmeria.android.model.user.order.Delivery;
import com.pelmeria.android.model.user.order.Order;
import com.pelmeria.android.model.user.order.OrderDetail;
import com.pelmeria.android.model.user.order.OrderWithDetail;
import com.pelmeria.android.model.user.order.OrdersWithDetailModel;
import com.pelmeria.android.resources.order.DeliveryState;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PendingOrderDeliveryAdapter extends BaseAdapter implements OrdersWithDetailModel.Observer
{
	private static final boolean LOG_DEBUG = false;
	private OrdersWithDetailModel _model;
	private StatusIndicator _statusIndicator;
	private OrderDetailListItemFactory _listItemFactory;
	private List<ListItem> _listItems;

	public PendingOrderDeliveryAdapter(OrderDetailListItemFactory listItemFactory,
									   OrdersWithDetailModel ordersModel,
									   StatusIndicator statusIndicator)
	{
		_listItemFactory = listItemFactory;
		_listItems = new ArrayList<>();

		_statusIndicator = statusIndicator;
		// The indicator shows loading until the first onOrdersWithDetailUpdated call marks it
		// loaded.
		_statusIndicator.setLoading();

		_model = ordersModel;
		// Registered last, so _listItems and the indicator are already set if the model calls back
		// at once.
		_model.addObserver(this, true);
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
		return _listItems.get(position).getId();
	}

	@Override
	public boolean isEnabled(int position)
	{
		boolean enabled = false;

		// An out-of-range position returns false instead of throwing, unlike getItem and getView.
		if (position >= 0 && position < _listItems.size())
		{
			enabled = _listItems.get(position).isEnabled();
		}

		return enabled;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final View v;
		ListItem listItem = _listItems.get(position);
		v = listItem.getView(convertView, parent);
		return v;
	}

	@Override
	public void onOrdersWithDetailUpdated(List<OrderWithDetail> ordersWithDetail)
	{
		_statusIndicator.setLoaded();

		List<OrderDelivery> orderDeliveries = new ArrayList<>();
		for (OrderWithDetail orderWithDetail : ordersWithDetail)
		{
			Order order = orderWithDetail.getOrder();
			OrderDetail orderDetail = orderWithDetail.getOrderDetail();

			for (Delivery delivery : orderDetail.getDeliveries())
			{
				DeliveryState state = delivery.getState();

				// Cancelled and delivered deliveries are skipped, so an order whose deliveries are
				// all finished adds nothing.
				if (state == DeliveryState.CANCELLED || state == DeliveryState.DELIVERED)
				{
					continue;
				}

				orderDeliveries.add(new OrderDelivery(order, delivery, orderDetail));
			}
		}

		final Comparator<Order> orderComparator = App.getInstance().getComponentFactory().createOrderComparator();
		// Only the orders are compared, so deliveries of the same order tie. Collections.sort is
		// stable, so they keep their getDeliveries order.
		Collections.sort(orderDeliveries, new Comparator<OrderDelivery>()
		{
			@Override
			public int compare(OrderDelivery lhs, OrderDelivery rhs)
			{
				Order order1 = lhs.getOrder();
				Order order2 = rhs.getOrder();

				return orderComparator.compare(order1, order2);
			}
		});

		final DeliveryGrouper deliveryGrouper = new DeliveryGrouper();
		Grouper<Long, OrderDelivery> grouper = new Grouper<Long, OrderDelivery>()
		{
			@Override
			public Long getGroupId(OrderDelivery orderDelivery)
			{
				return deliveryGrouper.getGroupId(orderDelivery.getDelivery());
			}
		};
		// Group ids come from DeliveryGrouper applied to each delivery alone; the order plays no
		// part in grouping.
		List<Group<Long, OrderDelivery>> groups = Groups.group(orderDeliveries, grouper);

		List<ListItem> listItems = new ArrayList<>();
		for (Group<Long, OrderDelivery> group : groups)
		{
			List<OrderDelivery> ods = group.getElements();

			if (ods.isEmpty())
			{
				continue;
			}

			OrderDelivery first = ods.get(0);
			// The section header is built from the group's first delivery and stands for the whole
			// group.
			_listItemFactory.addDeliveryStateSectionItem(listItems, first.getDelivery());

			int i = 0;
			Order previousOrder = null;
			for (OrderDelivery orderDelivery : ods)
			{
				Order order = orderDelivery.getOrder();
				Delivery delivery = orderDelivery.getDelivery();

				// Order numbers are compared, not objects. For a group A1, A2, B1, A1 adds header
				// A; A2 adds only its positions; B1 adds a separator, then header B.
				if (previousOrder == null || !previousOrder.getNumber().equals(order.getNumber()))
				{
					// i counts deliveries already placed in this group, so no separator appears
					// before a group's first order.
					if (i > 0)
					{
						_listItemFactory.addSeparatorItem(listItems);
					}

					_listItemFactory.addOrderItem(listItems, order, OrderMode.PENDING);
				}

				_listItemFactory.addDeliveryPositionItems(listItems, delivery, null);

				i++;
				previousOrder = order;
			}
		}

		// With no groups, the list holds only an empty-list message.
		if (groups.isEmpty())
		{
			_listItemFactory.addEmptyListItem(listItems, R.string.no_existing_orders);
		}

		// The list is built apart and swapped in whole, so getCount and getView never see a
		// half-built list before notifyDataSetChanged.
		_listItems = listItems;

		notifyDataSetChanged();
	}

	/**
	 * Joins one delivery to the order and detail it came from, so sorting can use the order and
	 * grouping can use the delivery.
	 */
	private static class OrderDelivery
	{
		private Order _order;
		private Delivery _delivery;
		private OrderDetail _orderDetail;

		public OrderDelivery(Order order, Delivery delivery, OrderDetail orderDetail)
		{
			_order = order;
			_delivery = delivery;
			_orderDetail = orderDetail;
		}

		public Order getOrder()
		{
			return _order;
		}

		public Delivery getDelivery()
		{
			return _delivery;
		}

		public OrderDetail getOrderDetail()
		{
			return _orderDetail;
		}
	}
}
