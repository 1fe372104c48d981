/*
 * Callback receiving a store when Store notifies its observers.
 */
package com.pelmeria.android.model.shop.store;

public interface StoreObserver
{
    void onStoreUpdated(Store store);
}
