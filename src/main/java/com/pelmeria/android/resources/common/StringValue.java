/*
 * Abstract base for string values that are read by warehouse id. The annotation lists the two
 * concrete classes this type may stand for.
 */
package com.pelmeria.android.resources.common;

import com.pelmeria.android.ifxcore.annotations.PolymorphicObject;

import java.io.Serializable;

@PolymorphicObject(
        classes = {
                SingleStringValue.class,
                MultiStringValue.class
        }
)
public abstract class StringValue implements GenericValue, Serializable {
    private static final long serialVersionUID = 20120220L;
    
    abstract public String getValue(int warehouseId);
        
  
}
