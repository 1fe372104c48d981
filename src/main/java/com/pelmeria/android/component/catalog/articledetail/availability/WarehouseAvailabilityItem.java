/*
 * List row showing one warehouse's name, the article's quantity held there, and a marker when it
 * is the user's default store warehouse. The view is inflated on the first getView call and cached
 * in _view. updateStockView holds the quantity formatting that subclasses reuse.
 */
package com.pelmeria.android.component.catalog.articledetail.availability;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.android.App;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.model.shop.stock.Stock;
import com.pelmeria.android.model.shop.warehouse.Warehouse;
import com.pelmeria.android.model.user.User;
import com.pelmeria.ifxshop.R;

public class WarehouseAvailabilityItem extends ListItem
{
	private Warehouse _warehouse;
	private Stock     _stock;

	public WarehouseAvailabilityItem(Context context, Warehouse warehouse, Stock stock)
	{
		super(context);
		_warehouse = warehouse;
		_stock = stock;
	}

	@Override
	public View getView()
	{
		if (_view == null)
		{	
			LayoutInflater layoutInflater = LayoutInflater.from(_context);
			_view = layoutInflater.inflate(R.layout.list_item_warehouse_stock, null);

			// With a null warehouse, the inflated layout is returned without a title, marker or
			// quantity.
			if (_warehouse != null)
			{
				String titleString = _warehouse.getName();

				TextView title = (TextView)_view.findViewById(R.id.title);
				title.setText(titleString);
				
				View defaultMarker = (View)_view.findViewById(R.id.default_marker);

				App app = App.getInstance();
				User user = app.getUser_2();
				Warehouse defaultWarehouse = user.getUserWarehouseList().getDefaultStoreWarehouse();
				
				// The warehouses are compared by reference, so the marker shows only when the
				// user's default is this exact Warehouse instance.
				boolean isDefaultWarehouse = defaultWarehouse != null && defaultWarehouse == _warehouse;
				defaultMarker.setVisibility(isDefaultWarehouse ? View.VISIBLE : View.GONE);

				TextView stockView = (TextView)_view.findViewById(R.id.stock);
				int quantity = _stock.getQuantity(_warehouse.getWarehouseId());
				updateStockView(stockView, quantity);
			}
		}
		
		return _view;
	}
	
	protected void updateStockView(TextView stockView, int quantity)
	{
		// Integer.MAX_VALUE shows the always-available text in place of a number.
		if (quantity == Integer.MAX_VALUE)
		{
			stockView.setText(R.string.article_always_available);
		}
		else
		{
			// A quantity of zero switches the text to the out-of-stock colour; other quantities
			// keep the layout's colour.
			if (quantity == 0)
			{
				stockView.setTextColor(_context.getResources().getColor(R.color.quantity_outOfStock));
			}
			
			stockView.setText(String.valueOf(quantity));	
		}
	}
	
	/**
	 * Reports the row as disabled to the list.
	 */
	public boolean isEnabled()
	{
		return false;
	}
	
	protected Warehouse getWarehouse()
	{
		return _warehouse;
	}
	
	protected Stock getStock()
	{
		return _stock;
	}
}
