package com.pelmeria.android.component.checkout.deliverymethod;

import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.xml.types.DeliveryMethod;

import java.util.List;

/**
 * Holds the delivery methods the server offers for checkout and the id of the one chosen.
 */
public interface DeliveryMethodModel
{
	/**
	 * Order matters: the method step maps its list positions directly onto this list.
	 */
	public List<DeliveryMethod> getDeliveryMethods();

	/**
	 * The offered method with the given id, or null if none has it.
	 */
	public DeliveryMethod getDeliveryMethod(IdentByteArray id);

	/**
	 * Null until chosen. The step compares it to each method's id wrapped in IdentByteArray.
	 */
	public IdentByteArray getSelectedDeliveryMethodId();
	public void setSelectedDeliveryMethodId(IdentByteArray selectedDeliveryMethodId);
}
