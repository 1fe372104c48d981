package com.pelmeria.android.resources.order;

/**
 * State of a delivery.
 */
public enum DeliveryState {
    /**
     * Declaration order is the wire encoding stored in Delivery._state; only append new values.
     */
    OPEN,
    SCHEDULED,
    READY_FOR_DELIVERY,
    IN_TRANSIT,
    DELIVERED,
    CANCELLED,
}
