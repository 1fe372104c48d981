/*
 * Search filter for stores that tests the token against each store's name; the matching itself is
 * done by TextFilter.
 */
package com.pelmeria.android.component.checkout.store;

import com.pelmeria.android.model.filter.TextFilter;
import com.pelmeria.android.model.shop.store.Store;

public class StoreFilter
extends TextFilter<Store>
{
    public StoreFilter(String token) {
        super(token);
    }
	
	@Override
	protected String extractText(Store store) {
		return store.getName();
	}
}
