/*
 * Holds whether a partial delivery is allowed for the order.
 */
package com.pelmeria.sonepar.component.checkout.partialdelivery;

public interface PartialDeliveryModel 
{
	public Boolean getPartialDelivery();
	public void setPartialDelivery(Boolean partialDelivery);
}
