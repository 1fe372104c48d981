/*
 * Shows the outstanding deliveries of pending orders. onCreateView sets up a catalog cell factory
 * with a list type and tracking info and wraps it in an OrderDetailListItemFactory. It then
 * creates an OrdersWithDetailModel limited to pending or partially delivered orders and hands both
 * to a PendingOrderDeliveryAdapter, which observes the model. onAppear reloads that model on
 * certain transitions, and a tap on a row calls performClick on its ListItem.
 */
package com.pelmeria.android.component.order;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmeria.android.ComponentFactory;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.statusindicator.StatusIndicator;
import com.pelmeria.android.common.statusindicator.StatusIndicatorView;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.viewcontroller.ViewControllerTransition;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.component.order.orderdetail.OrderDetailListItemFactory;
import com.pelmeria.android.model.filter.Filter;
import com.pelmeria.android.model.user.order.Order;
import com.pelmeria.android.model.user.order.OrdersWithDetailModel;
import com.pelmeria.android.resources.order.OrderState;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.ifxshop.R;

public class PendingOrderDeliveryViewController extends ViewController implements AdapterView.OnItemClickListener
{
	private static final boolean LOG_DEBUG = false;
	private OrdersWithDetailModel _ordersModel;
	private ListView _listView;
	private PendingOrderDeliveryAdapter _adapter;

	@Override
	public String getTitle()
	{
		return getContext().getString(R.string.track_and_trace_pending);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater layoutInflater)
	{
		StatusIndicatorView statusView = (StatusIndicatorView) layoutInflater.inflate(R.layout.status_indicator_frame, null);
		StatusIndicator statusIndicator = new StatusIndicator(getContext(), statusView);

		_listView = (ListView) layoutInflater.inflate(R.layout.list_view, null);
		statusView.addView(_listView);

		ComponentFactory componentFactory = getApp().getComponentFactory();

		// The same factory is fetched from getApp() again here rather than taken from
		// componentFactory above.
		CellFactory factory = getApp().getComponentFactory().createCatalogCellFactory(getActivity(), this);
		factory.setListType(16);
		factory.setTrackInfo(DefaultTrackCategory.Order, DefaultTrackContext.Order);

		_listView.setOnItemClickListener(this);

        OrderDetailListItemFactory listItemFactory = componentFactory.createOrderDetailListItemFactory(getContext(), factory, getNavigationController());

		// The model keeps only orders whose state is PENDING or PARTIALLY_DELIVERED. The adapter
		// then drops cancelled and delivered deliveries within them.
		_ordersModel = new OrdersWithDetailModel(new Filter<Order>()
		{
			@Override
			public boolean matches(Order order)
			{
                OrderState state = order.getOrderState();
                return state == OrderState.PENDING || state == OrderState.PARTIALLY_DELIVERED;
			}
		});

		// The model must exist before this line, because the adapter constructor registers itself
		// as the model's observer.
		_adapter = new PendingOrderDeliveryAdapter(listItemFactory, _ordersModel, statusIndicator);
		_listView.setAdapter(_adapter);

		return statusView;
	}

	@Override
	public void onAppear(ViewControllerTransition transition)
	{
		// _ordersModel is only created in onCreateView, so this relies on the view being built
		// before the first appear. A tab switch, an activity start or an add triggers a reload,
		// and the adapter rebuilds when the model reports.
		if (transition == ViewControllerTransition.SWITCHING_TAB
				|| transition == ViewControllerTransition.ACTIVITY_START
				|| transition == ViewControllerTransition.ADDING)
		{
			_ordersModel.reload(2);
		}

		super.onAppear(transition);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Object item = _adapter.getItem(position);
		// The instanceof check also skips a null item.
		if (item instanceof ListItem)
		{
			((ListItem) item).performClick();
		}
	}
}
