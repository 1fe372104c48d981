/*
 * List row with a fixed title resource and a given quantity, without any warehouse lookup. It
 * passes a null warehouse and stock to the base, so it builds its own view and reuses only the
 * base's quantity formatting. Like the base, it reports itself as disabled.
 */
package com.pelmeria.android.component.catalog.articledetail.availability;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.ifxshop.R;

public class CustomAvailabilityItem extends WarehouseAvailabilityItem
{
	private int    _title;
	private int    _quantity;
	
	public CustomAvailabilityItem(Context context, int titleResourceId, int quantity)
	{
		super(context, null, null);
		_title = titleResourceId;
		_quantity = quantity;
	}

	@SuppressLint("InflateParams")
	public View getView()
	{
		// The view is built once and then cached in _view.
		if (_view == null)
		{	
			LayoutInflater layoutInflater = LayoutInflater.from(_context);
			_view = layoutInflater.inflate(R.layout.list_item_warehouse_stock, null);

			TextView title = (TextView)_view.findViewById(R.id.title);
			title.setText(_title);

			TextView stockView = (TextView)_view.findViewById(R.id.stock);
			updateStockView(stockView, _quantity);
		}

		return _view;
	}
	
	public boolean isEnabled()
	{
		return false;
	}
}
