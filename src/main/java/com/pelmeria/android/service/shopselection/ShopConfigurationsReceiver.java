/*
 * Receives the outcome of a shop configuration load: the list with a follow-up flag, or an error.
 */
package com.pelmeria.android.service.shopselection;

import com.pelmeria.android.ifxcore.CoreError;
import com.pelmeria.android.resources.shop.ShopConfigurationList;

public interface ShopConfigurationsReceiver {
	public void onShopConfigurationsLoaded(ShopConfigurationList shopConfigurations, boolean hasFollowUp);
	public void onShopConfigurationsLoadError(CoreError error);
}
