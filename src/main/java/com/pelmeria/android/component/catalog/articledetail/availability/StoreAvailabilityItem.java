/*
 * Row for one store: the base looks up the store's warehouse in the shop and renders its quantity
 * and default marker, then the title is replaced with the store name.
 */
package com.pelmeria.android.component.catalog.articledetail.availability;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.android.App;
import com.pelmeria.android.model.shop.stock.Stock;
import com.pelmeria.android.model.shop.store.Store;
import com.pelmeria.ifxshop.R;

public class StoreAvailabilityItem extends WarehouseAvailabilityItem
{	
	private Store _store;

	public StoreAvailabilityItem(Context context, Store store, Stock stock)
	{
		// The adapter only builds these rows for stores that have a warehouse id.
		super(context, App.getInstance().getShop().getWarehouse(store.getWarehouseId()), stock);
		_store = store;
	}

	@Override
	public View getView()
	{
		View view = super.getView();
		
		if (view != null)
		{
			TextView title = (TextView)_view.findViewById(R.id.title);
			title.setText(_store.getName());
		}
		
		return view;
	}
}
