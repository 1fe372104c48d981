/*
 * Extends the remark model with the chosen delivery address, used to prefill contact fields, and a
 * partial-delivery flag.
 */
package com.pelmeria.sonepar.se.component.checkout.remark;

import com.pelmeria.android.component.checkout.remark.RemarkModel;
import com.pelmeria.android.model.user.address.Address;

public interface SoneparSERemarkModel extends RemarkModel {
    Address getSelectedDeliveryAddress();

    boolean isPartialDelivery();

    void setPartialDelivery(boolean partialDelivery);
}
