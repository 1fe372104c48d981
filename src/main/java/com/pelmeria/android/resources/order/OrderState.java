package com.pelmeria.android.resources.order;

/**
 * State of an order.
 */
public enum OrderState {
    /**
     * Ordinals are the stored byte values read by Order.getOrderState(); only append new values.
     */
    CANCELLED,
    CLOSED,
    PARTIALLY_DELIVERED,
    PENDING
}
