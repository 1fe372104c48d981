/*
 * Extends the order row factory to build the full detail list of one order from its Order and
 * OrderDetail. In view mode the list starts with the delivery address and key/value rows for
 * number, customer, date and the prices the user may see. Each delivery then follows with its
 * header and its positions. In edit mode only the order's position rows are produced. Position
 * rows share the cell factory and, when a PositionListSelectionModel is given, get a selection
 * model for each position. Prices are formatted through the app's price engine, and any missing or
 * empty value drops its row.
 */
package com.pelmeria.android.component.order.orderdetail;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.common.lists.items.KeyValueItem;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.component.account.address.AddressListItem;
import com.pelmeria.android.component.common.positionlists.PositionListItem;
import com.pelmeria.android.component.common.positionlists.PositionListSelectionModel;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.component.order.OrderListItemFactory;
import com.pelmeria.android.component.order.delivery.DeliveryHeaderListItem;
import com.pelmeria.android.model.selection.SelectionModel;
import com.pelmeria.android.model.shop.price.PriceValue;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.model.user.order.Delivery;
import com.pelmeria.android.model.user.order.Order;
import com.pelmeria.android.model.user.order.OrderDetail;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.resources.order.DeliveryState;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the rows of an order detail: delivery address, key values and prices, then each delivery
 * with its positions. In edit mode only the positions are listed, so they can be selected.
 */
public class OrderDetailListItemFactory extends OrderListItemFactory
{
	protected CellFactory _cellFactory;

	/**
	 * The cell factory may be null when only order rows are built (order lists).
	 */
	public OrderDetailListItemFactory(Context context, CellFactory cellFactory, NavigationController navigationController)
	{
		super(context, navigationController);
		_cellFactory = cellFactory;
	}

	public List<ListItem> buildOrderDetailListItems(Order order, OrderDetail orderDetail, PositionListSelectionModel listSelectionModel)
	{
		// The user decides which price rows appear; gross and net are checked separately, so both,
		// either or neither may be listed.
		User user = App.getInstance().getUser_2();
		List<ListItem> items = new ArrayList<ListItem>();

		// Edit mode is read from the cell factory, so building a detail list needs a non-null cell
		// factory, even though the constructor accepts null.
		if (!_cellFactory.isEditMode())
		{
			if (orderDetail.getAddress() != null)
			{
				addAddressListItem(items, orderDetail.getAddress());
			}

			addKeyValueItem(items, R.string.order_nr, order.getNumber());
			addKeyValueItem(items, R.string.customer_number, orderDetail.getCustomerId());
			// formatDateShort returns null for a missing order date, and addKeyValueItem then
			// leaves that row out.
			addKeyValueItem(items, R.string.order_date, formatDateShort(order.getOrderDate()));

			if (user.isGrossPriceVisible())
			{
				addKeyValueItem(items, R.string.order_gross_price, formatPriceValue(orderDetail.getGrossPrice()));
			}
			if (user.isNetPriceVisible())
			{
				addKeyValueItem(items, R.string.order_net_price, formatPriceValue(orderDetail.getNetPrice()));
			}

			addDeliveryItems(items, orderDetail, listSelectionModel);
		}
		else
		{
			// In edit mode the positions come straight from the order detail, not grouped by
			// delivery, and no address, key/value or header rows are added.
			addPositionItems(items, orderDetail, listSelectionModel);
		}

		return items;
	}

	public void addAddressListItem(List<ListItem> items, Address address)
	{
		// The address row's class comes from the component factory; the address is set on the row
		// after it is created.
		AddressListItem item = App.getInstance().getComponentFactory().createAddressListItem(getContext());
		item.setAddress(address);
		items.add(item);
	}

	/**
	 * Rows without a value are left out.
	 */
	public void addKeyValueItem(List<ListItem> items, int keyResId, String value)
	{
		// Null and empty strings are both skipped; for example, an order without a customer id
		// gets no customer number row.
		if (value != null && value.length() > 0)
		{
			items.add(new KeyValueItem(getContext(), getContext().getString(keyResId), value));
		}
	}

	/**
	 * Each delivery gets a header row, which opens its tracking details, followed by its positions.
	 */
	public void addDeliveryItems(List<ListItem> items, OrderDetail orderDetail, PositionListSelectionModel listSelectionModel)
	{
		for (Delivery delivery : orderDetail.getDeliveries())
		{
			// Each header gets the order's delivery address, not an address of its own.
			items.add(new DeliveryHeaderListItem(getContext(), delivery, getNavigationController(), orderDetail.getAddress()));
			addDeliveryPositionItems(items, delivery, listSelectionModel);
		}
	}

	public void addDeliveryPositionItems(List<ListItem> items, Delivery delivery, PositionListSelectionModel listSelectionModel)
	{
		addPositionItems(items, delivery.getPositions(), listSelectionModel);
	}

	public void addPositionItems(List<ListItem> items, OrderDetail orderDetail, PositionListSelectionModel listSelectionModel)
	{
		addPositionItems(items, orderDetail.getPositions(), listSelectionModel);
	}

	public void addDeliveryStateSectionItem(List<ListItem> items, Delivery delivery)
	{
		// The section title comes from getDeliveryStateTitle for the delivery's current state.
		addSectionItem(items, getContext().getString(getDeliveryStateTitle(delivery.getState())));
	}

	/**
	 * Null gives null, so the row is left out by addKeyValueItem.
	 */
	public String formatPriceValue(Integer price)
	{
		String result = null;
		if (price != null)
		{
			// The Integer amount goes together with the app's price engine into a PriceValue,
			// which produces the text with its currency.
			PriceValue priceValue = new PriceValue(App.getInstance().getPriceEngine(), price);
			result = priceValue.getFormattedValueWithCurrency();
		}
		return result;
	}

	protected void addPositionItems(List<ListItem> items, List<Position> positions, PositionListSelectionModel listSelectionModel)
	{
		for (Position position : positions)
		{
			// Without a list selection model, each position row gets a null selection model.
			SelectionModel<Position> selectionModel = listSelectionModel != null ? listSelectionModel.getSelectionModel(position) : null;
			items.add(new PositionListItem(getContext(), position, selectionModel, _cellFactory, getNavigationController()));
		}
	}

	protected int getDeliveryStateTitle(DeliveryState state)
	{
		int title;
		switch (state)
		{
			case OPEN:
				title = R.string.delivery_state_open;
				break;
			case SCHEDULED:
				title = R.string.delivery_state_scheduled;
				break;
			case READY_FOR_DELIVERY:
				title = R.string.delivery_state_ready_for_delivery;
				break;
			case IN_TRANSIT:
				title = R.string.delivery_state_in_transit;
				break;
			case DELIVERED:
				// DELIVERED reuses the same delivered string that order rows put before delivery
				// dates.
				title = R.string.delivered;
				break;
			// Every state not listed above shares the cancelled-order title.
			default:
				title = R.string.order_state_cancelled;
				break;
		}
		return title;
	}
}
