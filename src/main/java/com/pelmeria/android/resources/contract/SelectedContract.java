/*
 * Holds the id of the chosen contract as its single serialized field. That field is optional, so
 * the id may be null.
 */
package com.pelmeria.android.resources.contract;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;

public class SelectedContract  {
    @SerializableField(type = 22, position = 0, optional = true)
    protected IdentByteArray _selectedContractId;

    public IdentByteArray getSelectedContractId() {
        return _selectedContractId;
    }
    public void setSelectedContractId(IdentByteArray selectedContractId) {
        this._selectedContractId = selectedContractId;
    }
    @Override
    public String toString() {
        // Uses the id object's own toString, and a null id prints as null.
        return "SelectedContract [_selectedContractId=" + _selectedContractId
                + "]";
    }
    
}
