/*
 * Callbacks for a delivery detail's updates, or its id, state and error when unavailable.
 */
package com.pelmeria.android.model.user.order;

public interface DeliveryDetailObserver 
{
	public void onDeliveryDetailUpdated( DeliveryDetail model );
	
	public void onDeliveryDetailUnavailable( byte[] deliveryDetailId, int state, int error );
}
