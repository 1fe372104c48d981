package com.pelmeria.android.component.checkout.acknowledge;

import java.util.List;

/**
 * The order acknowledge model.
 */
public interface OrderAcknowledgeModel {

    /** @return the acceptance messages */
    public List<String> getAcceptanceMessages();

    /** @return the order identifier */
    public String getOrderId();

}
