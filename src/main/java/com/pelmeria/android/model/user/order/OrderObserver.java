/*
 * Callbacks for an order model's updates, or its id, state and error when unavailable.
 */
package com.pelmeria.android.model.user.order;

import com.pelmeria.android.ifxcore.identifier.Ident;

public interface OrderObserver 
{
	public void onOrderUpdated( Order model );
	
	public void onOrderUnavailable( Ident modelId, int state, int error );
}
