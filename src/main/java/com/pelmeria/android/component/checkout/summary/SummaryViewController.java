/*
 * Checkout step listing the model's order summary. The list has a totals row built from the
 * Summary, followed by one row per article position, with cells from the overridable
 * getPositionCellFactory. Continuing only asks the checkout manager for the next step; nothing is
 * written back to the model here.
 */
package com.pelmeria.android.component.checkout.summary;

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
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.ifxshop.R;
import com.pelmeria.xml.types.Summary;
import com.pelmeria.xml.types.SummaryArticlePosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkout step that shows the server's summary of the order (totals, fees, priced positions);
 * continuing confirms the order.
 */
public class SummaryViewController extends CheckoutViewController
{
	private SummaryModel _model;

	public SummaryViewController(CheckoutManager checkoutManager, CheckoutState checkoutState, SummaryModel model)
	{
		super(checkoutManager, checkoutState);
		_model = model;
	}

	@Override
	public String getTitle()
	{
		return getContext().getString(R.string.summary);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater layoutInflater)
	{
		ListView listView = (ListView) layoutInflater.inflate(R.layout.checkout_listview, null);
		setupListView(listView);
		return listView;
	}

	/**
	 * The totals row, then one row per article position.
	 */
	protected void setupListView(ListView listView)
	{
		Context context = getContext();
		// The summary must be present when the view is built. Its article positions set the row
		// count, so a summary with none shows only the totals row.
		Summary summary = getModel().getSummary();
		List<ListItem> listItems = new ArrayList<ListItem>();
		listItems.add(new SummaryListItem(context, summary));
		for (SummaryArticlePosition position : summary.getArticlePosition())
		{
			// getPositionCellFactory is called once per position, so each row gets its own new
			// factory.
			listItems.add(new SummaryArticlePositionListItem(context, position, getPositionCellFactory()));
		}
		listView.setAdapter(new ListItemAdapter(context, listItems));
	}

	/**
	 * Makes the cells of the position rows.
	 */
	protected CellFactory getPositionCellFactory()
	{
		// Subclasses override this to use other cells in the position rows.
		return new SummaryPositionCell.SummaryPositionCellFactory(getContext());
	}

	@Override
	public void onAppear()
	{
		super.onAppear();
		getApp().getTracker().trackAppView(DefaultTrackCategory.Checkout, DefaultTrackContext.Checkout, "Summary");
	}

	@Override
	protected void onContinue()
	{
		// Unlike the other checkout steps, nothing is checked before advancing.
		getCheckoutManager().next(this, CheckoutTransition.NEXT);
	}

	public SummaryModel getModel()
	{
		return _model;
	}
}
