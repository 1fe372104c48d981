package com.pelmeria.android.model.shop.home;

/**
 * Callbacks for home load results; homeId carries the shop id.
 */
public interface HomeObserver {

	public void onHomeUpdated(Home home);
	
	public void onHomeUnavailable(int homeId, int state, int error);
}
