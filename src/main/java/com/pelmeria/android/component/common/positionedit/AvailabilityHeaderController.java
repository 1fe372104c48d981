/*
 * Builds a header that lists stock availability: one row for delivery from central warehouses and,
 * when the user has a default store, one row for pickup there. setStock subscribes to a Stock
 * observable, and each stock update rebuilds the rows from scratch. An unavailable notice only
 * redraws the rows, with placeholders, if no stock has arrived yet. Each row is coloured by its
 * quantity, and Integer.MAX_VALUE is shown as an always-available text.
 */
package com.pelmeria.android.component.common.positionedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.App;
import com.pelmeria.android.model.shop.stock.Stock;
import com.pelmeria.android.model.shop.stock.StockObserver;
import com.pelmeria.android.model.shop.store.Store;
import com.pelmeria.android.model.user.User;
import com.pelmeria.ifxshop.R;

public class AvailabilityHeaderController implements StockObserver {
	
	private Context _context;
	private ViewGroup _view;
	private ViewGroup _containerView;

	private Stock.Observable _stockObservable;
	private Stock _stock;

	@SuppressLint("InflateParams")
	public AvailabilityHeaderController(Context context) {
		_context = context;
		_view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.availability_header, null);
		_containerView = (ViewGroup) _view.findViewById(R.id.container);
		// The tag lets code that holds only the view get back to this controller.
		_view.setTag(this);
	}
	
	public View getView() {
		return _view;
	}
	
	/**
	 * The previous subscription is dropped and the cached stock cleared, so old data cannot hide
	 * an unavailable notice from the new source; stockObservable must not be null.
	 */
	public void setStock(Stock.Observable stockObservable) {
		if (_stockObservable != null) {
			_stockObservable.removeObserver(this);
			_stock = null;
		}
		_stockObservable = stockObservable;
		_stockObservable.addObserver(this, true);
	}

	@Override
	public void onStockUpdated(Stock stock) {
		_stock = stock;
		buildStockItems(stock);
	}

	@Override
	public void onStockUnavailable(int id, int state, int error) {
		// Quantities already on screen are kept when a later load fails; the "…" placeholders
		// appear only if no stock was ever received.
		if (_stock == null) {
			buildStockItems(null);
		}		
	}

	protected void buildStockItems(Stock stock) {
		Integer deliveryQuantity = null;
		Integer homeStoreQuantity = null;
		if (stock != null) {
			deliveryQuantity = stock.getTotalQuantityForCentralWarehouses();
			homeStoreQuantity = stock.getQuantity();
		}

		ViewGroup container = getContainerView();
		Context context = getContext();

		// Every call rebuilds the whole list, so the old rows must go first.
		container.removeAllViews();
		String string = context.getString(R.string.distribution_center_shipping);
		addStockItem(container, string, deliveryQuantity);

		User user = App.getInstance().getUser_2();
		Store homeStore = user.getUserWarehouseList().getDefaultStore();
		// With no default store the pickup row is left out, leaving only the delivery row.
		if (homeStore != null) {
			string = context.getString(R.string.pickup_at_store, homeStore.getName());
			addStockItem(container, string, homeStoreQuantity);
		}
	}

	protected void addStockItem(ViewGroup container, String label, Integer quantity) {

		LayoutInflater inflater = LayoutInflater.from(_context);
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.list_item_label_value, container, false);

		TextView labelView = (TextView) view.findViewById(R.id.label);
		TextView quantityView = (TextView) view.findViewById(R.id.value);

		int stockColor;
		String quantityString;
		// A null quantity, meaning no stock yet or stock unavailable, gets the disabled colour and
		// an ellipsis.
		if (quantity != null) {
			stockColor = getStockColor(quantity);
			quantityString = getQuantityString(quantity);
		} else {
			Resources r = getContext().getResources();
			stockColor = r.getColor(R.color.quantity_disabled);
			quantityString = "\u2026";
		}

		quantityView.setText(quantityString);
		labelView.setText(label);
		labelView.setTextColor(stockColor);
		
		quantityView.setTextColor(stockColor);
		
		container.addView(view);
	}

	protected String getQuantityString(int quantity) {
		Context context = getContext();
		String quantityString;
		// Integer.MAX_VALUE is treated as a marker for unlimited stock; any other value, for
		// example 12, is printed as "12".
		if (quantity == Integer.MAX_VALUE) {
			quantityString = context.getString(R.string.article_always_available);
		} else {
			quantityString = String.valueOf(quantity);
		}
		return quantityString;
	}

	protected int getStockColor(int quantity) {
		int stockColorId;
		// For example, 3 gives the in-stock colour, while 0 or any negative value gives the
		// out-of-stock colour; Integer.MAX_VALUE counts as in stock.
		if (quantity > 0) {
			stockColorId = R.color.quantity_inStockDelivery;
		} else {
			stockColorId = R.color.quantity_outOfStock;
		}
		Resources r = _context.getResources();
		return r.getColor(stockColorId);
	}

	protected Context getContext() {
		return _context;
	}

	protected ViewGroup getContainerView() {
		return _containerView;
	}
	
}
