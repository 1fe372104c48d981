/*
 * Extends ContractFields with an object id, a consignment flag and a consignment name. Each field
 * is readable through a getter and listed by toString. There are no setters, so values are
 * assigned outside this class's own methods.
 */
package com.pelmeria.sonepar.resources;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.contract.ContractFields;

public class JobSiteContractFields extends ContractFields {
    @SerializableField(optional=true, position=0, type=13)
    private String _objectId;
    
    /**
     * This is the only field not marked optional, and as a primitive boolean it reads false until
     * assigned.
     */
    @SerializableField(position=1, type=0)
    private boolean _isConsignment;
    
    @SerializableField(optional=true, position=2, type=13)
    private String _consignmentName;
    
    public JobSiteContractFields() {}

    public String getObjectId() {
        return _objectId;
    }
    
    /**
     * @return the consignmentName
     */
    public String getConsignmentName() {
        return _consignmentName;
    }

    public boolean isConsignment() {
        return _isConsignment;
    }

    @Override
    public String toString() {
        return "JobSiteContractFields [_objectId=" + _objectId + ", _isConsignment=" + _isConsignment
                + ", _consignmentName=" + _consignmentName + "]";
    }
}
