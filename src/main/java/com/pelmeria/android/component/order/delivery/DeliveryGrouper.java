/*
 * Maps each delivery to a Long group id whose ascending order puts in-transit (0) and
 * ready-for-delivery (1) first, then open or scheduled deliveries keyed by their ETA in epoch
 * milliseconds. Open or scheduled deliveries with no ETA use ids just below Long.MAX_VALUE
 * (scheduled, then open), followed by delivered and finally cancelled at Long.MAX_VALUE.
 * Deliveries that share a state without an ETA share one group, while those with an ETA group per
 * exact timestamp.
 */
package com.pelmeria.android.component.order.delivery;

import com.pelmeria.android.model.group.Grouper;
import com.pelmeria.android.model.user.order.Delivery;
import com.pelmeria.android.resources.time.DateTime;
import com.pelmeria.android.util.IfxAssert;

/**
 * Group deliveries by status, and show the top-most groups first.
 */
public class DeliveryGrouper implements Grouper<Long, Delivery> {
    private static final long GROUP_IN_TRANSIT = 0;
    private static final long GROUP_READY_FOR_DELIVERY = GROUP_IN_TRANSIT + 1;
    // Groups without an estimated delivery time are placed near the end
    private static final long GROUP_SCHEDULED = Long.MAX_VALUE - 3;
    private static final long GROUP_OPEN = Long.MAX_VALUE - 2;
    private static final long GROUP_DELIVERED = Long.MAX_VALUE - 1;
    // Group cancelled is reserved for last
    private static final long GROUP_CANCELLED = Long.MAX_VALUE;

    @Override
    public Long getGroupId(Delivery delivery) {
        // A null delivery is rejected outright instead of being grouped.
        if (delivery == null) {
            throw new IllegalArgumentException("delivery must not be null");
        }

        // Starting from the cancelled id means a state not matched by any case, after the debug
        // assertion, still lands in the last group.
        Long result = GROUP_CANCELLED;
        DateTime estimatedTime = delivery.getEstimatedDeliveryTime();
        switch (delivery.getState()) {
            case OPEN:
                // Example: an open delivery with an ETA at 1,000,000 ms gets group 1,000,000;
                // without an ETA it gets Long.MAX_VALUE - 2, after unscheduled-ETA scheduled ones
                // at Long.MAX_VALUE - 3.
                result = estimatedTime != null ? estimatedTime.getTimestampMillis() : GROUP_OPEN;
                break;
            case SCHEDULED:
                result = estimatedTime != null ? estimatedTime.getTimestampMillis() : GROUP_SCHEDULED;
                break;
            case READY_FOR_DELIVERY:
                result = GROUP_READY_FOR_DELIVERY;
                break;
            case IN_TRANSIT:
                result = GROUP_IN_TRANSIT;
                break;
            case DELIVERED:
                result = GROUP_DELIVERED;
                break;
            case CANCELLED:
                result = GROUP_CANCELLED;
                break;
            default:
                IfxAssert.debugFail("Unsupported delivery state: " + delivery.getState());
        }
        return result;
    }
}
