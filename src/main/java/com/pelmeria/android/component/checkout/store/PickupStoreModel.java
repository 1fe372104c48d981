/*
 * Holds the pickup store id used for preselection and set on continue; may be null.
 */
package com.pelmeria.android.component.checkout.store;

public interface PickupStoreModel {
	public Integer getPickupStoreId();
	public void setPickupStoreId(Integer id);	
}
