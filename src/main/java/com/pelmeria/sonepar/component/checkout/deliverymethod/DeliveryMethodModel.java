package com.pelmeria.sonepar.component.checkout.deliverymethod;

/**
 * Generic interface for a model, that is capable of holding a list of delivery methods [e.g. postal service received]. 
 * <p>
 * see also: {@link DeliveryMethod}, {@link DeliveryMethodViewController}, {@link DeliveryMethodListItem}
 */
public interface  DeliveryMethodModel <T extends DeliveryMethod> 
{
	/**
	 * Holds the delivery methods offered in checkout and the one the user picked; the array order
	 * is the order in which they are listed.
	 */
	public void setSelectedDeliveryMethod(T deliveryMethod);
	public T getSelectedDeliveryMethod();
	public T[] getDeliveryMethods();
}
