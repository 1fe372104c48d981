/*
 * Identifies one package by type and number, with an optional delivery time, and gives it value
 * semantics. equals and hashCode both use all three fields in a null-safe way. This lets packages
 * compare by content inside DeliveryDetail's Arrays.equals and Arrays.hashCode.
 */
package com.pelmeria.android.resources.order;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.time.DateTime;

public class Package {

    @SerializableField(position=0, type=13)
    private String _type;

    @SerializableField(position=1, type=13)
    private String _number;

    @SerializableField(optional=true, position=2, type=22)
    private DateTime _deliveryTime;

    public String getType() {
        return _type;
    }

    public String getNumber() {
        return _number;
    }

    public DateTime getDeliveryTime() {
        return _deliveryTime;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each null field contributes 0. With all three fields null, the result is
        // 31*(31*(31*1+0)+0)+0 = 29791.
        result = prime
                * result
                + ((_deliveryTime == null) ? 0 : _deliveryTime.hashCode());
        result = prime * result + ((_number == null) ? 0 : _number.hashCode());
        result = prime * result + ((_type == null) ? 0 : _type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Using getClass rather than instanceof keeps equals symmetric: a subclass object never
        // equals a plain Package.
        if (getClass() != obj.getClass())
            return false;
        Package other = (Package) obj;
        // Dates are compared with DateTime.equals. Two nulls count as equal, but a null against a
        // value does not.
        if (_deliveryTime == null) {
            if (other._deliveryTime != null)
                return false;
        } else if (!_deliveryTime.equals(other._deliveryTime))
            return false;
        if (_number == null) {
            if (other._number != null)
                return false;
        } else if (!_number.equals(other._number))
            return false;
        if (_type == null) {
            if (other._type != null)
                return false;
        } else if (!_type.equals(other._type))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "Package [_type=" + _type + ", _number=" + _number
                + ", _deliveryTime=" + _deliveryTime + "]";
    }

}
