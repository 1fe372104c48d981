package com.pelmeria.android.service.shopselection;

import com.pelmeria.android.common.ActivityBase;

public interface ShopSelectionManager {

	/**
	 * Sets up the shop coming from various initial views. Depending on the current
	 * app state, this could result in:
	 * <ul>
	 * <li>Shop selection
	 * <li>Login
	 * <li>Synchronization
	 * </ul>
	 * The process is started as follows:
	 * <ul>
	 * <li>auto-selection if only one shop is available
	 * <li>auto-selection if a shop matches current language or country
	 * <li>showing an explicit shop selection dialog if auto-selection fails
	 * <li>login if needed
	 * <li>sync is triggered if required
	 * </ul>
	 */
	public void setupShop(ActivityBase activity, ShopSelectionListener listener);
	
	/**
	 * May log out first when the configuration requires a logout on a shop change, and then
	 * continues with login and sync as needed. The listener is told the outcome once.
	 */
	public void selectShop(ActivityBase activity, int shopId, ShopSelectionListener listener);
	
	interface ShopSelectionListener {
		public void onShopSelected(boolean success);
	}
}
