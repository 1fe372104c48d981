/*
 * Callback receiving the current stores whenever StoreList reports them.
 */
package com.pelmeria.android.model.shop.store;

import java.util.List;

public interface StoreListObserver
{
    void onStoresUpdated(List<Store> stores);
}
