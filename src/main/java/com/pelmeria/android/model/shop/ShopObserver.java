/*
 * Callback for code that reacts whenever a shop model is updated.
 */
package com.pelmeria.android.model.shop;

public interface ShopObserver {
    void onShopUpdated(Shop shop);
}
