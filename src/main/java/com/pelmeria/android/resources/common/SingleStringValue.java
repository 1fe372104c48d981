/*
 * Holds one string and returns it for every warehouse id, as the single-valued member of the
 * StringValue family. Equality and hashing depend only on that string, and only between objects of
 * exactly this class.
 */
package com.pelmeria.android.resources.common;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

public class SingleStringValue extends StringValue {
    private static final long serialVersionUID = 20120220L;
    
    /**
     * The annotation serializer fills this as the first and only field of this type.
     */
    @SerializableField(type = 13, position = 0, lengthType = 1)
    private String _value;
  
    @Override
    public int getType() {
        return 0; 
    }

    public String getValue() {
        return _value;
    }

    public void setValue(String value) {
        this._value = value;
    }

    @Override
    public String getValue(int warehouseId) {
        // The warehouse id is ignored, so every warehouse sees the same string.
        return _value;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_value == null) ? 0 : _value.hashCode());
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
        // Comparing exact classes means a subclass instance never equals a plain one, even when
        // both hold the same string.
        if (getClass() != object.getClass()) {
            return false;
        }
        
        SingleStringValue other = (SingleStringValue) object;
        if (_value == null) {
            if (other._value != null) {
                return false;
            }
        } else if (!_value.equals(other._value)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "SingleStringValue [value=" + _value + "]";
    }
    
}
