/*
 * Common contract for what a position points at: its resource form, a price observable, a copy and
 * a lock flag.
 */
package com.pelmeria.android.model.user.position.reference;

import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.resources.position.Reference;

public interface PositionReference {

	public Reference getResourceInstance();
	
	public Price.Observable loadPrice();
	
	public PositionReference clone();
	
	public boolean isLocked();
}
