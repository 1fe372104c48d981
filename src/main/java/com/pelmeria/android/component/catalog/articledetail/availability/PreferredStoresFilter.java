/*
 * Matches stores whose id is among the current user's preferred store ids. The ids are copied into
 * a set when the filter is constructed, so an existing filter does not see later changes to the
 * user's preferences.
 */
package com.pelmeria.android.component.catalog.articledetail.availability;

import com.pelmeria.android.App;
import com.pelmeria.android.model.filter.Filter;
import com.pelmeria.android.model.shop.store.Store;
import com.pelmeria.android.model.user.User;

import java.util.HashSet;
import java.util.Set;

public class PreferredStoresFilter implements Filter<Store>
{
	private Set<Integer> _preferredStoreIds;

	public PreferredStoresFilter()
	{
		_preferredStoreIds = new HashSet<Integer>();

		User user = App.getInstance().getUser_2();
		int[] preferredStoreIds = user.getPreferredStoreIds();

		// A null id array leaves the set empty, so no store matches.
		if (preferredStoreIds != null)
		{
			for (int storeId : preferredStoreIds)
			{
				_preferredStoreIds.add(storeId);
			}
		}
	}
	
	@Override
	public boolean matches(Store store)
	{
		int storeId = store.getStoreId();
		return _preferredStoreIds.contains(storeId);
	}
}
