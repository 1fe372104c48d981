/*
 * Receives either the loaded shop configuration list, or the id, state and error code when the
 * list cannot be provided.
 */
package com.pelmeria.android.model.shop.shopconfig;

public interface ShopConfigurationListObserver
{
	void onShopConfigurationListUpdated(ShopConfigurationList shopConfigurationList);
	void onShopConfigurationListUnavailable(int id, int state, int error);
}
