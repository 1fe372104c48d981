package com.pelmeria.sonepar.component.checkout.deliverymethod;

import android.content.Context;

/**
 * Generic interface for a delivery method.
 * <p>
 * see also: {@link DeliveryMethodViewController}, {@link DeliveryMethodModel}, {@link DeliveryMethodListItem}
 */
public interface DeliveryMethod
{
	/**
	 * Text shown for this method in the checkout list; it is resolved against a context so it can
	 * come from resources.
	 */
	public String getLabel(Context context);
}
