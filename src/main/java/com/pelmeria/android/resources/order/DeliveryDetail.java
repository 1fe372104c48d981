/*
 * Carries the outcome of a delivery: its packages, an optional unload location, and optional
 * receipt and signature bytes. equals and hashCode compare by content, using Arrays.equals and
 * Arrays.hashCode for the arrays. Two instances therefore match when their packages are equal and
 * their bytes are identical, even if the arrays are distinct objects. toString shows the byte
 * fields through IdUtil instead of as array identities.
 */
package com.pelmeria.android.resources.order;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.geolocation.GeoLocation;
import com.pelmeria.android.util.IdUtil;

import java.util.Arrays;

public class DeliveryDetail {

    @SerializableField(position=0,type=23,lengthType=0)
    private Package[] _packages;

    @SerializableField(optional=true, position=1, type=22)
    private GeoLocation _unloadLocation;

    @SerializableField(optional=true, position=2, type=17, lengthType=2)
    private byte[] _receipt;

    @SerializableField(optional=true, position=3, type=17, lengthType=2)
    private byte[] _signature;

    public Package[] getPackages() {
        return _packages;
    }

    public GeoLocation getUnloadLocation() {
        return _unloadLocation;
    }

    public byte[] getReceipt() {
        return _receipt;
    }

    public byte[] getSignature() {
        return _signature;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Arrays.hashCode calls each Package's hashCode, so package content feeds this value. A
        // null array contributes 0, as does a null location below.
        result = prime * result + Arrays.hashCode(_packages);
        result = prime * result + Arrays.hashCode(_receipt);
        result = prime * result + Arrays.hashCode(_signature);
        result = prime
                * result
                + ((_unloadLocation == null) ? 0 : _unloadLocation.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses an exact class comparison rather than instanceof, so a subclass instance never
        // equals a DeliveryDetail and equals stays symmetric.
        if (getClass() != obj.getClass())
            return false;
        DeliveryDetail other = (DeliveryDetail) obj;
        // This is an element-wise check in order using Package.equals, so the same packages in a
        // different order count as unequal.
        if (!Arrays.equals(_packages, other._packages))
            return false;
        if (!Arrays.equals(_receipt, other._receipt))
            return false;
        if (!Arrays.equals(_signature, other._signature))
            return false;
        if (_unloadLocation == null) {
            if (other._unloadLocation != null)
                return false;
        } else if (!_unloadLocation.equals(other._unloadLocation))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "DeliveryDetail [_packages=" + Arrays.toString(_packages)
                + ", _unloadLocation=" + _unloadLocation + ", _receipt="
                + IdUtil.byteArrayToBase64(_receipt) + ", _signature=" + IdUtil.byteArrayToBase64(_signature) + "]";
    }

}
