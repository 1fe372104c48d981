package com.pelmeria.android.component.checkout.deliverydate;

import java.util.Date;

/**
 * Holds the delivery date chosen in checkout; null means none has been chosen.
 */
public interface DeliveryDateModel
{
	/**
	 * Null until the date step stores a day; a stored day is local midnight.
	 */
	public Date getDeliveryDate();
	public void setDeliveryDate(Date deliveryDate);
}
