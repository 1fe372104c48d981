/*
 * Shows a checkout step with a row linking to the terms and a checkbox to accept them, and enables
 * the Next button only while that box is checked. The controller listens to the checkbox model
 * itself, so each toggle updates Next at once, and onPrepareOptionsMenu sets the button again from
 * the model when the menu is prepared. The controller is also passed as the event handler of the
 * link row, so that row's click event goes to it. Continue moves the checkout manager forward with
 * the NEXT transition, and back returns to the previous step.
 */
package com.pelmeria.sonepar.se.component.checkout.terms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.common.lists.ListItemClickListener;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.checkbox.BooleanCheckBoxModel;
import com.pelmeria.android.common.lists.items.checkbox.CheckBoxChangedListener;
import com.pelmeria.android.common.lists.items.checkbox.CheckBoxListItem;
import com.pelmeria.android.common.lists.items.checkbox.CheckBoxModel;
import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.CheckoutTransition;
import com.pelmeria.android.component.checkout.viewcontrollers.CheckoutViewController;
import com.pelmeria.sonepar.se.R;

import java.util.ArrayList;
import java.util.List;

public class SoneparSETermsViewController extends CheckoutViewController implements CheckBoxChangedListener{


	/**
	 * Created only in onCreateView, so it is null until the view exists; onPrepareOptionsMenu
	 * treats null as not accepted.
	 */
	private CheckBoxModel _acceptTermsModel;





	public SoneparSETermsViewController(CheckoutManager checkoutManager,
			CheckoutState state) {
		super(checkoutManager, state);

	}
	
	@Override
	public String getTitle() {
		return getContext().getString(R.string.read_terms_and_conditions);
	}
	
	/**
	 * The list is inflated without a parent, and this annotation silences the lint check for that.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater) {
		
		
		Context context = getContext();
		
		ListView list = (ListView) inflater.inflate(com.pelmeria.ifxshop.R.layout.checkout_listview, null);
		
		List<ListItem> items = new ArrayList<ListItem>();
		
		
		// Link
		
		ListItem termsLinkItem = new TermsLinkListItem(context,this);
		// Rows appear in insertion order: the terms link first, then the acceptance checkbox.
		items.add(termsLinkItem);

		_acceptTermsModel = new BooleanCheckBoxModel();
		// With this controller registered, every toggle reaches onCheckBoxChanged, so Next updates
		// without waiting for the menu to be prepared again.
		_acceptTermsModel.setListener(this);
		ListItem acceptCheckbox = new CheckBoxListItem(
			context, 
			context.getString(R.string.terms_acceptance_message), 
			_acceptTermsModel);
		items.add(acceptCheckbox);
		
		ListItemAdapter adapter = new ListItemAdapter(context, items);
		list.setAdapter(adapter);
		
		list.setOnItemClickListener(new ListItemClickListener());

		return list;
		
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		// The base menu is prepared first, so the Next button's enabled flag set below is the
		// final one.
		boolean result = super.onPrepareOptionsMenu(menu);
		
		// next is only enabled once the terms are accepted
		boolean isAccepted = _acceptTermsModel != null ? _acceptTermsModel.getValue() : false;
		// For example, with the view not yet created the model is null, so Next starts disabled;
		// after the box is checked getValue() is true and Next is enabled.
		getNextButton().setEnabled(isAccepted);
		
		return result;
	}
	


	@Override
	protected void onContinue() {
		getCheckoutManager().next(this, CheckoutTransition.NEXT);
	}

	@Override
	protected void onBack() {
		getCheckoutManager().back(this);
	}

	@Override
	public void onCheckBoxChanged(CheckBoxModel model, boolean value) {
		
		// value is the new checked state, so unchecking the box disables Next again.
		getNextButton().setEnabled(value);
		
	}

}
