/*
 * Shows the orders of one OrderMode as a list inside a status-indicator frame. The mode comes from
 * the constructor and can be replaced by an intent extra, falling back to ALL_STATE. onCreateView
 * builds the status indicator first and then the adapter, which receives both the indicator and
 * the mode. onAppear can reload the adapter and records an analytics view for the two "all" modes.
 * A tap on a row is passed on to that row's ListItem.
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
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.IfxAssert;
import com.pelmeria.android.util.IntentUtil;
import com.pelmeria.ifxshop.R;

public class OrdersViewController extends ViewController implements AdapterView.OnItemClickListener
{
	private static final boolean LOG_DEBUG = false;

	/**
	 * Set by the constructor or by onCreate, and read by getTitle, createOrderAdapter and
	 * onAppear; a null value is replaced with ALL_STATE in onCreate.
	 */
	protected OrderMode _orderMode;
	protected StatusIndicator _statusIndicator;
	protected OrdersAdapter _adapter;
	public static String EXTRA_ORDER_GROUP = "orderGroup";
	public static String EXTRA_TRACK_CONTEXT = "trackContext";
	private TrackContext _trackContext;
	private boolean _reloadOrdersOnAppear;

	public OrdersViewController()
	{
	}

	public OrdersViewController(OrderMode orderMode)
	{
		_orderMode = orderMode;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		// Fills in a non-null default first, because _orderMode is the fallback passed to the
		// intent lookup below.
		if (_orderMode == null)
		{
			_orderMode = OrderMode.ALL_STATE;
		}
		// An intent extra takes priority over the constructor value; for example, PENDING from the
		// constructor with no extra stays PENDING.
		_orderMode = IntentUtil.getSerializableExtra(getIntent(), EXTRA_ORDER_GROUP, _orderMode);
		_trackContext = IntentUtil.getSerializableExtra(getIntent(), EXTRA_TRACK_CONTEXT, DefaultTrackContext.Order);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater layoutInflater)
	{
		StatusIndicatorView statusView = (StatusIndicatorView) layoutInflater.inflate(R.layout.status_indicator_frame, null);
		// Must be assigned before createOrderAdapter runs below, since the adapter is given
		// _statusIndicator.
		_statusIndicator = new StatusIndicator(getContext(), statusView);

		ListView listView = (ListView) layoutInflater.inflate(R.layout.list_view, null);
		statusView.addView(listView);
		listView.setOnItemClickListener(this);

		// createOrderAdapter is overridable, so subclasses can supply their own adapter while this
		// wiring stays the same.
		_adapter = createOrderAdapter();
		listView.setAdapter(_adapter);

		return statusView;
	}

	@Override
	public void onAppear(ViewControllerTransition transition)
	{
		super.onAppear(transition);

		// Reloads only when the flag has been set and the transition is a tab switch, an activity
		// start or an add; any other transition keeps the current list.
		if (_reloadOrdersOnAppear)
		{
			if (transition == ViewControllerTransition.SWITCHING_TAB
					|| transition == ViewControllerTransition.ACTIVITY_START
					|| transition == ViewControllerTransition.ADDING)
			{
				_adapter.reloadOrders(2);
			}
		}

		// Only the ALL modes track here; the PENDING and DELIVERED tabs are tracked by
		// TabbedOrdersViewController.trackAppView.
		if (_orderMode == OrderMode.ALL_STATE || _orderMode == OrderMode.ALL_DATE)
		{
			getApp().getTracker().trackAppView(DefaultTrackCategory.Orders, _trackContext);
		}
	}

	protected OrdersAdapter createOrderAdapter()
	{
        ComponentFactory componentFactory = getApp().getComponentFactory();
		OrderListItemFactory listItemFactory = componentFactory.createOrderListItemFactory(getContext(), getNavigationController());
		return new OrdersAdapter(getApp(), getContext(), listItemFactory, _statusIndicator, _orderMode);
	}

	/**
	 * Read only in onAppear, so it must be set before the controller appears to take effect.
	 */
	public void setReloadOrdersOnAppear(boolean reloadOrdersOnAppear)
	{
		_reloadOrdersOnAppear = reloadOrdersOnAppear;
	}

	@Override
	public String getTitle()
	{
		int title = 0;

		switch (_orderMode)
		{
			case ALL_STATE:
			case ALL_DATE:
				title = R.string.orders;
				break;
			case DELIVERED:
				title = R.string.delivered;
				break;
			case PENDING:
				title = R.string.track_and_trace_pending;
				break;
			default:
				IfxAssert.debugFail("Invalid order group: " + _orderMode);
		}

		return getContext().getString(title);
	}

	protected int getListType()
	{
		return 16;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Rows that have no item are ignored.
		ListItem item = _adapter.getItem(position);
		if (item != null)
		{
			item.performClick();
		}
	}
}
