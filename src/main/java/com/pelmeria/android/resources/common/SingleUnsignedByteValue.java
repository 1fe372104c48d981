/*
 * Holds one number and returns it for every warehouse id, as the single-valued member of the
 * UnsignedByteValue family. The number is kept in a short, which is wide enough for 0 to 255, a
 * range a signed Java byte cannot hold.
 */
package com.pelmeria.android.resources.common;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

public class SingleUnsignedByteValue extends UnsignedByteValue {
    private static final long serialVersionUID = 20120220L;
    
    @SerializableField(type = 2, position = 0)
    private short _value;
    
    /**
     * The value starts at 0 and has no setter in this class.
     */
    public SingleUnsignedByteValue() {
    }
  
    @Override
    public int getType() {
        return 0; 
    }

    public short getValue() {
        return _value;
    }

    @Override
    public short getValue(int warehouseId) {
        return _value;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With the seed 1 the hash is 31 plus the value, so a value of 5 gives 36.
        result = prime * result + _value;
        return result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (getClass() != object.getClass()) {
            return false;
        }
        SingleUnsignedByteValue other = (SingleUnsignedByteValue) object;
        if (_value != other._value) {
            return false;
        }
        return true;
    }   

    @Override
    public String toString() {
        return "SingleUnsignedByteValue [value=" + _value + "]";
    }
    
}
