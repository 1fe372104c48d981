/*
 * A checkout step that shows the model's delivery methods as a single-choice list and preselects
 * the first one. onCreateView builds the list and keeps it in _listView. onContinue reads the
 * checked row, stores its method in the model, then asks the checkout manager to advance. Because
 * onContinue uses _listView, onCreateView must have run first.
 */
package com.pelmeria.sonepar.component.checkout.deliverymethod;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.CheckoutTransition;
import com.pelmeria.android.component.checkout.viewcontrollers.CheckoutViewController;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.sonepar.R;

import java.util.ArrayList;

public class DeliveryMethodViewController extends CheckoutViewController 
{	
	// ---------------------------------------
	// Interface [Overridden Methods]
	// ---------------------------------------
	@Override
	public String getTitle() 
	{
		return getContext().getString(R.string.delivery_method);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater layoutInflater) {
		
		// The layout is inflated with no parent and returned as the step's root view.
		ListView listView = (ListView) layoutInflater.inflate(R.layout.checkout_listview, null);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The list is kept so that onContinue can read the checked position later.
		_listView = listView;
		setupListView(listView);
		return listView;
	}
	
	@Override
	public void onAppear()
	{
		super.onAppear();
		getApp().getTracker()
				.trackAppView(DefaultTrackCategory.Checkout, DefaultTrackContext.Checkout, "DeliveryMethod");
	}
	
	// ---------------------------------------
	// Interface
	// ---------------------------------------
	protected void setupListView(ListView listView)
	{
		Context context = getContext();
		
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		
		
		// Rows are added in array order, so row i holds getDeliveryMethods()[i]. There is no
		// header row, which is why position 0 is the first method.
		for(DeliveryMethod deliveryMethod : getModel().getDeliveryMethods())
		{
			items.add(new DeliveryMethodListItem(context, deliveryMethod));
		}
		
		ListItemAdapter adapter = new ListItemAdapter(getContext(), items);
		listView.setAdapter(adapter);
		// The first delivery method is preselected.
		listView.setItemChecked(0, true);
		
	}

	// ---------------------------------------
	// Member [Variales]
	// ---------------------------------------
	private DeliveryMethodModel _model;
	private ListView 			_listView;

	// ---------------------------------------
	// Interface
	// ---------------------------------------
	public DeliveryMethodViewController(CheckoutManager checkoutManager,CheckoutState state, DeliveryMethodModel model) 
	{
		super(checkoutManager, state);
		_model = model;
	}
	
	public DeliveryMethodModel getModel() 
	{
		return _model;
	}
	
	@Override
	protected void onBack() 
	{
		getCheckoutManager().back(this);
	}
	
	@Override 
	protected void onContinue() 
	{
		// In single choice mode this is the one checked row. ListView returns INVALID_POSITION
		// (-1) when no row is checked.
		int position = _listView.getCheckedItemPosition();
		// The cast holds because setupListView fills the adapter only with DeliveryMethodListItem
		// rows.
		DeliveryMethodListItem listItem = (DeliveryMethodListItem) _listView.getAdapter().getItem(position);
		DeliveryMethod deliveryMethod = listItem.getDeliveryMethod();
		DeliveryMethodModel model = getModel();
		// The model is updated before next() is called, so the following step sees the new
		// selection.
		model.setSelectedDeliveryMethod(deliveryMethod);
		getCheckoutManager().next(this, CheckoutTransition.NEXT);
	}
}
