package com.pelmeria.android.component.checkout.viewcontrollers;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.common.lists.ListItemClickListener;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.ifxshop.R;

import java.util.List;

/**
 * Checkout step that shows a list of form rows (text fields, check boxes); subclasses supply the
 * rows and check them in onContinue, e.g. with CheckoutUtil.validateInput(_formItems, ...).
 */
public abstract class FormCheckoutViewController extends CheckoutViewController
{
	/**
	 * The rows of the current view, as returned by getFormItems.
	 */
	protected List<ListItem> _formItems;

	public FormCheckoutViewController(CheckoutManager checkoutManager, CheckoutState state)
	{
		super(checkoutManager, state);
	}

	/**
	 * Builds the form rows; called each time the view is created.
	 */
	protected abstract List<ListItem> getFormItems();

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater layoutInflater)
	{
		// The inflated root is cast and returned as the whole view, so checkout_listview must have
		// a ListView as its root element.
		ListView listView = (ListView) layoutInflater.inflate(R.layout.checkout_listview, null);
		// Replaced on every onCreateView, and the same list goes to the adapter, so onContinue
		// checks exactly the rows on screen.
		_formItems = getFormItems();
		listView.setAdapter(new ListItemAdapter(getContext(), _formItems));
		listView.setOnItemClickListener(new ListItemClickListener());
		return listView;
	}
}
