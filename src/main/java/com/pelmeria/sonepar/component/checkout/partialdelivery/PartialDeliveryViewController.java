/*
 * A checkout step that asks whether partial delivery is allowed. It shows a section header
 * followed by "yes" and "no" rows in a single-choice list. On setup it checks the row that matches
 * the model's current value. On continue, updateModel writes the checked row back as a boolean,
 * and only then does the checkout manager move on. _listView is assigned in onCreateView, and
 * updateModel depends on it.
 */
package com.pelmeria.sonepar.component.checkout.partialdelivery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.common.lists.items.CheckableListItem;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.SectionListItem;
import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.CheckoutTransition;
import com.pelmeria.android.component.checkout.viewcontrollers.CheckoutViewController;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.sonepar.R;

import java.util.ArrayList;

public class PartialDeliveryViewController extends CheckoutViewController 
{
	
	// ---------------------------------------
	// Interface [Overridden Methods]
	// ---------------------------------------
	@Override
	public String getTitle() 
	{	
		return getContext().getString(R.string.part_delivery);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater layoutInflater) 
	{	
		// The layout is inflated with no parent and returned as the step's root view.
		ListView checkoutListView = (ListView) layoutInflater.inflate(R.layout.checkout_listview, null);
		checkoutListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		_listView = checkoutListView;
		setupListView(checkoutListView);
		return checkoutListView;
	}
	
	@Override
	public void onAppear()
	{
		super.onAppear();
		getApp().getTracker()
				.trackAppView(DefaultTrackCategory.Checkout, DefaultTrackContext.Checkout, "PartialDelivery");
	}
	
	// ---------------------------------------
	// Interface
	// ---------------------------------------
	protected void setupListView(ListView listView)
	{
		Context context = getContext();

		ArrayList<ListItem> items = new ArrayList<ListItem>();
		// The header takes position 0, which places "yes" at 1 and "no" at 2. This matches
		// POSITION_YES and POSITION_NO.
		items.add(new SectionListItem(context, context.getString(R.string.allow_part_delivery)));
		items.add(new CheckableListItem(context, context.getString(R.string.yes), true));
		items.add(new CheckableListItem(context, context.getString(R.string.no), true));
		
		ListItemAdapter adapter = new ListItemAdapter(getContext(), items);
		listView.setAdapter(adapter);
		
		// The Boolean is unboxed here, so a null from the model throws a NullPointerException.
		boolean partDelivery = getModel().getPartialDelivery();
		// Example: with partial delivery true, row 1 ("yes") is checked; with false, row 2 ("no")
		// is checked.
		listView.setItemChecked(partDelivery ? POSITION_YES : POSITION_NO, true);
	}
	
	// ---------------------------------------
	// Member [Variables]
	// ---------------------------------------
	protected static int POSITION_YES = 1;
	/**
	 * Both constants must follow the item order in setupListView. Adding a row above them would
	 * shift these indexes.
	 */
	protected static int POSITION_NO = 2;

	protected PartialDeliveryModel 	_model;
	protected ListView 				_listView;

	// ---------------------------------------
	// Interface
	// ---------------------------------------
	public PartialDeliveryViewController(CheckoutManager checkoutManager, CheckoutState state, PartialDeliveryModel model) 
	{
		super(checkoutManager, state);
		_model = model;
	}
	
	public PartialDeliveryModel getModel()
	{
		return _model;
	}
	
	// ---------------------------------------
	// Navigation..
	// ---------------------------------------
	@Override
	protected void onBack()
	{
		getCheckoutManager().back(this);
	}

	/**
	 * The model is written before next() is called, so the following step sees the chosen value.
	 */
	@Override
	protected void onContinue()
	{
		// update model
		updateModel();
		
		// trigger next
		getCheckoutManager().next(this, CheckoutTransition.NEXT);
	}
	
	protected void updateModel() 
	{
		int pos = _listView.getCheckedItemPosition();
		// Only position 1 counts as true. Position 2, or -1 when nothing is checked, gives false.
		boolean partialDelivery = pos == POSITION_YES ? true: false;
		getModel().setPartialDelivery(partialDelivery);
	}
}
