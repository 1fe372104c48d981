/*
 * Checkout step showing the model's delivery methods as a single-choice list. setupListView builds
 * one checkable row per method in model order, then checks the row whose id equals the stored
 * selection, or row 0. onContinue reads the checked position and takes the method at the same
 * index in the model's list. It stores that method's id and advances. Row positions and list
 * indexes must stay in step, so the model's list must keep its order between the two calls.
 */
package com.pelmeria.android.component.checkout.deliverymethod;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.common.lists.items.CheckableListItem;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.CheckoutTransition;
import com.pelmeria.android.component.checkout.viewcontrollers.CheckoutViewController;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.ifxshop.R;
import com.pelmeria.xml.types.DeliveryMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkout step listing the delivery methods of the model; the chosen method's id goes back to the
 * model.
 */
public class DeliveryMethodViewController extends CheckoutViewController
{
	private DeliveryMethodModel _model;

	/**
	 * Kept from onCreateView so onContinue can read the checked position.
	 */
	private ListView _listView;

	public DeliveryMethodViewController(CheckoutManager checkoutManager, CheckoutState state, DeliveryMethodModel model)
	{
		super(checkoutManager, state);
		_model = model;
	}

	@Override
	public String getTitle()
	{
		return getContext().getString(R.string.delivery_method);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater layoutInflater)
	{
		ListView listView = (ListView) layoutInflater.inflate(R.layout.checkout_listview, null);
		// Single choice makes the ListView keep exactly one checked row for
		// getCheckedItemPosition.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		_listView = listView;
		setupListView(listView);
		return listView;
	}

	@Override
	public void onAppear()
	{
		super.onAppear();
		getApp().getTracker().trackAppView(DefaultTrackCategory.Checkout, DefaultTrackContext.Checkout, "DeliveryMethod");
	}

	/**
	 * One row per method in model order; the selected method is checked, else the first.
	 */
	protected void setupListView(ListView listView)
	{
		Context context = getContext();
		List<ListItem> items = new ArrayList<ListItem>();
		// Stays 0 when no id matches, including when no id is stored yet.
		int checked = 0;
		IdentByteArray selectedId = getModel().getSelectedDeliveryMethodId();
		List<DeliveryMethod> deliveryMethods = getModel().getDeliveryMethods();
		for (int i = 0; i < deliveryMethods.size(); i++)
		{
			DeliveryMethod deliveryMethod = deliveryMethods.get(i);
			items.add(new CheckableListItem(context, deliveryMethod.getMethod(), true));
			// The raw id is wrapped in an IdentByteArray to compare it with the stored one. If
			// several methods match, the last one wins.
			if (new IdentByteArray(deliveryMethod.getId()).equals(selectedId))
			{
				checked = i;
			}
		}
		listView.setAdapter(new ListItemAdapter(context, items));
		listView.setItemChecked(checked, true);
	}

	@Override
	protected void onContinue()
	{
		int position = _listView.getCheckedItemPosition();
		// The position indexes the same list that setupListView iterated; for example, checked row
		// 2 selects the third method.
		DeliveryMethod deliveryMethod = getModel().getDeliveryMethods().get(position);
		getModel().setSelectedDeliveryMethodId(new IdentByteArray(deliveryMethod.getId()));
		getCheckoutManager().next(this, CheckoutTransition.NEXT);
	}

	public DeliveryMethodModel getModel()
	{
		return _model;
	}
}
