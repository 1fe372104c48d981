/*
 * Represents an order with a number, an order date, a state code, an optional delivery date and
 * extension fields. Only the number and the order date can be set; the other fields are only read
 * here. getOrderState turns the stored byte into an OrderState by position.
 */
package com.pelmeria.android.resources.order;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.time.DateTime;

public class Order {

    @SerializableField(position=0,type=13)
    private String _number;

    @SerializableField(position=1,type=22)
    private DateTime _orderDate;

    /**
     * Index into OrderState.values(): 0 is CANCELLED, 1 is CLOSED, 2 is PARTIALLY_DELIVERED and 3
     * is PENDING. Any value outside 0 to 3, including a negative byte, makes getOrderState throw.
     */
    @SerializableField(position=2,type=1)
    private byte _state;

    @SerializableField(optional=true, position=3, type=22)
    private DateTime _deliveryDate;

    @SerializableField(position=4,type=22)
    private OrderFields _fields;

    public String getNumber() {
        return _number;
    }

    public void setNumber(String number) {
        this._number = number;
    }

    public void setOrderDate(DateTime orderDateTime) {
        this._orderDate = orderDateTime;
    }

    public DateTime getOrderDate() {
        return _orderDate;
    }

    public DateTime getDeliveryDate() {
        return _deliveryDate;
    }

    public OrderFields getFields() {
        return _fields;
    }

    public OrderState getOrderState() {
        return OrderState.values()[_state];
    }


    /**
     * Converts object into a string representation.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Order: number=").append(_number);
        sb.append(", orderDate=").append(_orderDate);
        // Because toString goes through getOrderState, an out-of-range state also makes logging
        // the order throw.
        sb.append(", state=").append(getOrderState());
        sb.append(", deliveryDate=").append(_deliveryDate);
        sb.append(", fields=").append(_fields);
        return sb.toString();
    }

}
