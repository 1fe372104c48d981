/*
 * Combines the address, method, partial delivery and date models into the one type the shortcut
 * reads from and writes its chosen values into.
 */
package com.pelmeria.sonepar.component.checkout.shortcut;

import com.pelmeria.android.component.checkout.address.DeliveryAddressModel;
import com.pelmeria.android.component.checkout.deliverydate.DeliveryDateModel;
import com.pelmeria.android.component.checkout.deliverymethod.DeliveryMethodModel;
import com.pelmeria.sonepar.component.checkout.partialdelivery.PartialDeliveryModel;

public interface CheckoutShortcutModel extends DeliveryAddressModel, DeliveryMethodModel, PartialDeliveryModel, DeliveryDateModel {

}
