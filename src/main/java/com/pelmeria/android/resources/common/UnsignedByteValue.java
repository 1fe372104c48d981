/*
 * Abstract base for small numbers read by warehouse id and returned as short. The annotation names
 * the two concrete classes this type may stand for.
 */
package com.pelmeria.android.resources.common;

import com.pelmeria.android.ifxcore.annotations.PolymorphicObject;

import java.io.Serializable;

@PolymorphicObject(
        classes = {
                SingleUnsignedByteValue.class,
                MultiUnsignedByteValue.class
        }
)
public abstract class UnsignedByteValue implements GenericValue, Serializable {
    private static final long serialVersionUID = 20120220L;
  
    abstract public short getValue(int warehouseId);
}
