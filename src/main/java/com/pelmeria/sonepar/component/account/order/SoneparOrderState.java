/*
 * Maps the shared OrderState values to Sonepar order states, each paired with a string resource
 * for its display label. of() scans values() in declaration order, and getName() resolves the
 * label through a Context.
 */
package com.pelmeria.sonepar.component.account.order;

import android.content.Context;

import com.pelmeria.android.resources.order.OrderState;
import com.pelmeria.android.util.IfxAssert;
import com.pelmeria.sonepar.R;

public enum SoneparOrderState {
    PENDING(OrderState.PENDING, R.string.order_state_pending),
    CLOSED(OrderState.CLOSED, R.string.order_state_closed),
    CANCELLED(OrderState.CANCELLED, R.string.order_state_cancelled),
    PARTIALLY_DELIVERED(OrderState.PARTIALLY_DELIVERED, R.string.order_state_partially_delivered),
    UNKNOWN(null, 0);

    private OrderState _orderState;
    private int _resId;

    private SoneparOrderState(OrderState orderState, int resId) {
        _orderState = orderState;
        _resId = resId;
    }

    public OrderState getOrderState() {
        return _orderState;
    }

    /**
     * UNKNOWN has resource id 0, so it returns null instead of calling getString with an invalid
     * id.
     */
    public String getName(Context context) {
        if (_resId != 0) {
            return context.getString(_resId);
        } else {
            return null;
        }
    }

    public static SoneparOrderState of(OrderState orderState) {
        for (SoneparOrderState state : values()) {
            // UNKNOWN has no order state and is only the fallback
            if (state.getOrderState() != null && state.getOrderState().equals(orderState)) {
                return state;
            }
        }
        // Reached for null or any state without an entry; if the assertion returns, the caller
        // gets UNKNOWN, whose getName is null.
        IfxAssert.fail("Unsupported order state: " + orderState);
        return SoneparOrderState.UNKNOWN;
    }
}
