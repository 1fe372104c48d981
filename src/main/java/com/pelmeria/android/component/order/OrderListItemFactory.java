/*
 * Creates the rows used by order screens and appends each one to a list the caller passes in, so
 * the caller decides the row order. Each item gets the factory's context. Order rows also get the
 * navigation controller and the factory itself, which they call back for date formatting. Items
 * read the context and controller through the public getters, so a subclass that overrides a
 * getter changes what every item receives.
 */
package com.pelmeria.android.component.order;

import android.content.Context;

import com.pelmeria.android.common.lists.items.EmptyListTextItem;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.SectionListItem;
import com.pelmeria.android.common.lists.items.SeparatorListItem;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.model.user.order.Order;
import com.pelmeria.android.resources.time.DateTime;
import com.pelmeria.android.util.DateUtil;

import java.util.List;

/**
 * Builds the rows of an order list. Flavors replace the order row through addOrderItem.
 */
public class OrderListItemFactory
{
	private Context _context;
	private NavigationController _navigationController;

	public OrderListItemFactory(Context context, NavigationController navigationController)
	{
		_context = context;
		_navigationController = navigationController;
	}

	public void addOrderItem(List<ListItem> items, Order order, OrderMode orderMode)
	{
		// Passes this factory in, so the row formats its dates through formatDateShort, which a
		// subclass can override.
		items.add(new OrderListItem(getContext(), getNavigationController(), order, this, orderMode));
	}

	public void addSectionItem(List<ListItem> items, String title)
	{
		items.add(new SectionListItem(getContext(), title));
	}

	public void addSeparatorItem(List<ListItem> items)
	{
		items.add(new SeparatorListItem(getContext()));
	}

	public void addEmptyListItem(List<ListItem> items, int textResId)
	{
		// The text resource is resolved right away, so the item holds a plain string rather than a
		// resource id.
		items.add(new EmptyListTextItem(getContext(), getContext().getString(textResId)));
	}

	/**
	 * Formats the date part only; a null date gives null.
	 */
	public String formatDateShort(DateTime dateTime)
	{
		String result = null;
		if (dateTime != null)
		{
			result = DateUtil.formatDate(getContext(), dateTime.toDate());
		}
		return result;
	}

	public Context getContext()
	{
		return _context;
	}

	public NavigationController getNavigationController()
	{
		return _navigationController;
	}
}
