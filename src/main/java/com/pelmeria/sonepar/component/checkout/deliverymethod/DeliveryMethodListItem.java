/*
 * A checkable list row that shows a delivery method's label and keeps a reference to the method,
 * so a checked row can be mapped back to its method.
 */
package com.pelmeria.sonepar.component.checkout.deliverymethod;

import android.content.Context;

import com.pelmeria.android.common.lists.items.CheckableListItem;

public class DeliveryMethodListItem<T extends DeliveryMethod> extends CheckableListItem 
{
	
	// ---------------------------------------
	// Member [Variales]
	// ---------------------------------------
	private T _deliveryMethod;
	
	public DeliveryMethodListItem(Context context, T deliveryMethod)
	{
		// The label is read once, at construction. Passing a null method throws here, because
		// getLabel is called on it.
		super(context, deliveryMethod.getLabel(context), true);
		_deliveryMethod = deliveryMethod;
	}

	// ---------------------------------------
	// Interface [Getters/Setters]
	// ---------------------------------------
	public T getDeliveryMethod()
	{	
		return _deliveryMethod;
	}
}
