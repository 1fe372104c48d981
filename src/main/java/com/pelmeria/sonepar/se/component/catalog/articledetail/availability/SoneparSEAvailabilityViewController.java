/*
 * Availability view controller that supplies the SE list adapter, filtered by preferred stores, in
 * place of the base adapter.
 */
package com.pelmeria.sonepar.se.component.catalog.articledetail.availability;

import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.component.catalog.articledetail.availability.AvailabilityViewController;
import com.pelmeria.android.component.catalog.articledetail.availability.PreferredStoresFilter;

public class SoneparSEAvailabilityViewController extends AvailabilityViewController {

	/**
	 * Each call creates a new adapter and a new PreferredStoresFilter for the given stock id.
	 */
	@Override
	protected ListItemAdapter listItemAdapter(int stockId) {

		return new SoneparSEAvailabilityListAdapter(getContext(), stockId,
				new PreferredStoresFilter());

	}



}
