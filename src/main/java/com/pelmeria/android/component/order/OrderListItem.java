/*
 * Renders one order as a list row with an icon, the order number and a dated second line, and
 * opens the order's detail on tap. The view is inflated on the first getView call and cached in
 * the inherited _view, so its texts show the order as it was at that moment. Date formatting is
 * handed back to the OrderListItemFactory that created the row. The detail screen class comes from
 * the app's component factory, so a different factory changes where a tap leads.
 */
package com.pelmeria.android.component.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.model.user.order.Order;
import com.pelmeria.android.resources.time.DateTime;
import com.pelmeria.ifxshop.R;

/**
 * Row of an order list: order number and date. A tap opens the order detail screen of the
 * factory, which reads the order id from the "orderId" extra.
 */
public class OrderListItem extends ListItem
{
	protected NavigationController _navigationController;
	protected Order _order;
	protected OrderListItemFactory _orderListItemFactory;
	protected OrderMode _orderMode;

	public OrderListItem(Context context, NavigationController navigationController,
			Order order, OrderListItemFactory orderListItemFactory, OrderMode orderMode)
	{
		super(context);
		_navigationController = navigationController;
		_order = order;
		_orderListItemFactory = orderListItemFactory;
		_orderMode = orderMode;
	}

	public Order getOrder()
	{
		return _order;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView()
	{
		// The row is built only once; later calls return the cached view unchanged, even if the
		// order or mode has changed.
		if (_view == null)
		{
			LayoutInflater inflater = LayoutInflater.from(_context);
			_view = inflater.inflate(R.layout.list_item_icon_text_two_lines, null);

			ImageView iconView = (ImageView) _view.findViewById(R.id.icon);
			iconView.setImageResource(getIconId());

			TextView textView1 = (TextView) _view.findViewById(R.id.text1);
			textView1.setText(_order.getNumber());

			// Delivered orders show their delivery date, all others the date they were ordered.
			String description;
			// Only DELIVERED uses the delivery date; PENDING, ALL_STATE and ALL_DATE all show the
			// order date.
			if (_orderMode == OrderMode.DELIVERED)
			{
				DateTime date = _order.getDeliveryDate();
				description = date != null ? _context.getString(R.string.delivered) + ": " + _orderListItemFactory.formatDateShort(date) : null;
			}
			else
			{
				DateTime date = _order.getOrderDate();
				description = date != null ? _context.getString(R.string.ordered) + ": " + _orderListItemFactory.formatDateShort(date) : null;
			}
			TextView textView2 = (TextView) _view.findViewById(R.id.text2);
			// A missing date hides the second line instead of leaving an empty label; for example,
			// a delivered order without a delivery date shows only its number.
			if (description != null)
			{
				textView2.setText(description);
			}
			else
			{
				textView2.setVisibility(View.GONE);
			}

			// The caret is added only to enabled rows, and only when the layout has a widget frame
			// to hold it.
			if (_enabled)
			{
				ViewGroup frame = (ViewGroup) _view.findViewById(R.id.widget_frame);
				if (frame != null)
				{
					inflater.inflate(R.layout.caret, frame);
				}
			}
		}
		return _view;
	}

	/**
	 * Read only while the view is first built; it is protected, so a subclass can supply another
	 * icon.
	 */
	protected int getIconId()
	{
		return R.drawable.act_orders;
	}

	@Override
	protected void onClick()
	{
		Class<?> detailClass = getApp().getComponentFactory().getOrderDetailViewControllerClass();
		Intent intent = new Intent(_context, detailClass);
		// The detail screen looks the order up by this key, so the key must stay "orderId" on both
		// sides.
		intent.putExtra("orderId", _order.getId());
		_navigationController.addViewController(intent);
	}
}
