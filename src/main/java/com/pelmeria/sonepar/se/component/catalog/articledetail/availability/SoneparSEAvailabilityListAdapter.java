/*
 * Extends the availability list so the central-warehouse section ends with one extra "vendor
 * delivery" row. That row's quantity is the summed stock of every warehouse whose SE fields mark
 * it as a vendor warehouse.
 */
package com.pelmeria.sonepar.se.component.catalog.articledetail.availability;

import android.content.Context;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.component.catalog.articledetail.availability.AvailabilityListAdapter;
import com.pelmeria.android.component.catalog.articledetail.availability.CustomAvailabilityItem;
import com.pelmeria.android.model.filter.Filter;
import com.pelmeria.android.model.shop.store.Store;
import com.pelmeria.android.model.shop.warehouse.Warehouse;
import com.pelmeria.sonepar.se.R;
import com.pelmeria.sonepar.se.resources.SoneparSEWarehouseFields;

import java.util.List;

public class SoneparSEAvailabilityListAdapter extends AvailabilityListAdapter {

	public SoneparSEAvailabilityListAdapter(Context context, int stockId,
			Filter<Store> storeFilter) {
		super(context, stockId, storeFilter);
	}

	@Override
	protected List<ListItem> getCentralWarehousesSectionItems() {
		// The base section's items are kept in order, and the vendor row is appended after them.
		List<ListItem> items = super.getCentralWarehousesSectionItems();

		int vendorQuantity = 0;

		for (Warehouse warehouse : getWarehouses()) {
			// The cast expects every warehouse to carry SoneparSEWarehouseFields. Any other fields
			// type throws ClassCastException.
			SoneparSEWarehouseFields fields = (SoneparSEWarehouseFields) warehouse.getFields();
			if (fields.isVendorWarehouse()) {
				// For example, vendor warehouses holding 3 and 7 give 10. Non-vendor warehouses
				// add nothing.
				vendorQuantity += _stock.getQuantity(warehouse.getWarehouseId());
			}
		}
		// The row is appended even when the sum is 0.
		items.add(new CustomAvailabilityItem(getContext(), R.string.vendor_delivery, vendorQuantity));

		return items;
	}



}
