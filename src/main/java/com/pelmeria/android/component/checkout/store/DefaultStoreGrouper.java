/*
 * Splits stores into two groups: group 0 holds the user's default store, read once at construction
 * from the app's user, and group 1 holds every other store.
 */
package com.pelmeria.android.component.checkout.store;

import com.pelmeria.android.App;
import com.pelmeria.android.model.group.Grouper;
import com.pelmeria.android.model.shop.store.Store;
import com.pelmeria.android.model.user.User;

public class DefaultStoreGrouper
implements Grouper<Integer, Store>
{
	private Integer _defaultStoreId;
	
	public DefaultStoreGrouper() {
		User user = App.getInstance().getUser_2();
		_defaultStoreId = user.getDefaultStoreId();
	}

	@Override
	public Integer getGroupId(Store store) {
		// With no default store id set, every store falls into group 1.
		return (_defaultStoreId != null && _defaultStoreId == store.getStoreId()) ? 0 : 1;
	}
}
