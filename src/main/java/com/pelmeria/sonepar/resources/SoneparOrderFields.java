/*
 * Extends OrderFields with three optional string fields for consignment, orderer's name and order
 * reference, each exposed through a getter and listed by toString.
 */
package com.pelmeria.sonepar.resources;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.order.OrderFields;

public class SoneparOrderFields extends OrderFields {

    /**
     * All three fields are optional strings, so any getter here may return null when no value was
     * assigned; positions run 0 to 2 in declaration order.
     */
    @SerializableField(optional = true, position = 0, type = 13)
    protected String _consignment;
    
    @SerializableField(optional = true, position = 1, type = 13)
    protected String _orderersName;
    
    @SerializableField(optional = true, position = 2, type = 13)
    protected String _orderReference;

    public SoneparOrderFields() {}
    
    /**
     * @return the consignment
     */
    public String getConsignment() {
        return _consignment;
    }



    /**
     * @return the orderersName
     */
    public String getOrderersName() {
        return _orderersName;
    }



    /**
     * @return the orderReference
     */
    public String getOrderReference() {
        return _orderReference;
    }

    @Override
    public String toString() {
        return "SoneparOrderFields [_consignment=" + _consignment + ", _orderersName=" + _orderersName
                + ", _orderReference=" + _orderReference + "]";
    }

}
