/*
 * Groups an order's deliveries with optional net and gross prices, a customer id and an address.
 * Every field has a getter and a setter that store and return references exactly as given. The
 * prices are boxed Integers, so absent values are null rather than zero.
 */
package com.pelmeria.android.resources.order;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.address.Address;

import java.util.Arrays;

public class OrderDetail  {

    public static final int STATE_CANCELLED = 0;
    public static final int STATE_CLOSED = 1;
    public static final int STATE_PENDING = 2;

    @SerializableField(position=0, type=23)
    private Delivery[] _deliveries;

    /**
     * Boxed so an unset price is null; unboxing it into an int without a null check throws
     * NullPointerException.
     */
    @SerializableField(optional=true, position=1, type=6)
    private Integer _netPrice;

    @SerializableField(optional=true, position=2, type=6)
    private Integer _grossPrice;

    @SerializableField(optional=true, position=3, type=13)
    private String _customerId;

    @SerializableField(optional=true, position=4, type=22)
    private Address _address;

    public Delivery[] getDeliveries() {
        return _deliveries;
    }

    public void setDeliveries(Delivery[] deliveries) {
        _deliveries = deliveries;
    }

    public Integer getNetPrice() {
        return _netPrice;
    }

    public void setNetPrice(Integer netPrice) {
        _netPrice = netPrice;
    }

    public Integer getGrossPrice() {
        return _grossPrice;
    }

    public void setGrossPrice(Integer grossPrice) {
        _grossPrice = grossPrice;
    }

    public String getCustomerId() {
        return _customerId;
    }

    public void setCustomerId(String customerId) {
        _customerId = customerId;
    }

    public Address getAddress() {
        return _address;
    }

    public void setAddress(Address address) {
        _address = address;
    }

    /**
     * Converts object into a string representation.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // The output begins "OrderDetail:, deliveries=", because the next appended part already
        // starts with a comma.
        sb.append("OrderDetail:");
        // Arrays.toString prints each Delivery through its toString, which includes that
        // delivery's positions, so this text can grow long. A null array prints as "null".
        sb.append(", deliveries=").append(Arrays.toString(_deliveries));
        sb.append(", netPrice=").append(_netPrice);
        sb.append(", customerId=").append(_customerId);
        sb.append(", address=").append(_address);
        return sb.toString();
    }
}
