/*
 * Builds the pick-up store list for checkout. The list is sorted with StoreSorter and split into
 * three groups for the current user: the default store, the preferred stores and all other stores.
 */
package com.pelmeria.sonepar.se.component.checkout.store;

import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.store.PickUpStoreViewController;
import com.pelmeria.android.component.checkout.store.PickupStoreModel;
import com.pelmeria.android.component.checkout.store.StoreSorter;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.entitylist.GroupedEntityList;
import com.pelmeria.android.model.group.Grouper;
import com.pelmeria.android.model.shop.store.Store;
import com.pelmeria.android.model.user.User;

public class SoneparSEPickUpStoreViewController extends PickUpStoreViewController {

	private static final int GROUP_DEFAULT_STORE = 0;
	private static final int GROUP_PREFERRED_STORES = 1;
	private static final int GROUP_OTHER_STORES = 2;

	public SoneparSEPickUpStoreViewController(CheckoutManager checkoutManager, CheckoutState state, PickupStoreModel model) {
		super(checkoutManager, state, model);
	}

	@Override
	protected EntityList<Store> getEntityList() {

		User user = getApp().getUser_2();

		EntityList<Store> storeObserverEntityList = getApp().getStores().getEntityList();
		StoreSorter comparator = new StoreSorter();
		storeObserverEntityList.setComparator(comparator);

		final int[] preferredStoreIds = user.getPreferredStoreIds();
		// Both values are read once per call, and the grouper below uses these captured copies, so
		// changes to the user show only after getEntityList runs again.
		final Integer defaultStoreId = user.getDefaultStoreId();

		return new GroupedEntityList<Integer, Store>(storeObserverEntityList, new Grouper<Integer, Store>() {

			@Override
			public Integer getGroupId(Store store) {

				// The default check comes first, so a store that is both default and preferred
				// lands in group 0. Example: with default 7 and preferred {3, 7}, store 7 gives 0,
				// store 3 gives 1 and store 5 gives 2. A null default or a null preferred array
				// just skips that check.
				if (defaultStoreId != null && store.getStoreId() == defaultStoreId.intValue()) {

					return GROUP_DEFAULT_STORE;
				} else {

					if (preferredStoreIds != null) {

						for (int storeId : preferredStoreIds) {

							if (storeId == store.getStoreId()) {

								return GROUP_PREFERRED_STORES;
							}
						}
					}
				}

				return GROUP_OTHER_STORES;
			}
		});
	}

}
