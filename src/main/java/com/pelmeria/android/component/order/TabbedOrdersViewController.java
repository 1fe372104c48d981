/*
 * Hosts two OrdersViewController tabs, pending orders and then delivered orders, under an "orders"
 * title, and records an analytics view for whichever tab is shown. The track context comes from
 * the same intent extra that OrdersViewController reads, defaulting to Order.
 */
package com.pelmeria.android.component.order;

import com.pelmeria.android.common.viewcontroller.TabbedViewController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.IntentUtil;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.List;

public class TabbedOrdersViewController extends TabbedViewController
{
	private TrackContext _trackContext;

	@Override
	public void onCreate()
	{
		super.onCreate();

		_trackContext = IntentUtil.getSerializableExtra(getIntent(), OrdersViewController.EXTRA_TRACK_CONTEXT, DefaultTrackContext.Order);
	}

	@Override
	public String getTitle()
	{
		return getContext().getString(R.string.orders);
	}

	@Override
	protected List<ViewController> onCreateTabViewControllers()
	{
		List<ViewController> viewControllers = new ArrayList<>();
		// The tab order matters: trackAppView treats position 0 as the pending tab.
		viewControllers.add(new OrdersViewController(OrderMode.PENDING));
		viewControllers.add(new OrdersViewController(OrderMode.DELIVERED));

		return viewControllers;
	}

	@Override
	protected void trackAppView(int position)
	{
		// Position 0 (PENDING) tracks PendingOrders; position 1 (DELIVERED), or any other
		// position, tracks Orders.
		DefaultTrackCategory category = (position == 0 ? DefaultTrackCategory.PendingOrders : DefaultTrackCategory.Orders);
		getApp().getTracker().trackAppView(category, _trackContext);
	}
}
