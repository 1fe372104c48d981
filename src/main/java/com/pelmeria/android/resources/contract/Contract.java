/*
 * Carries a contract's number, name, delivery address id and an extension fields object, which the
 * annotation serializer lays out in positions 0 to 3. Only the first three may be absent. The
 * fields object is required, which is why ContractFactory sets it right after creating a contract.
 */
package com.pelmeria.android.resources.contract;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;

public class Contract  {

    @SerializableField(type = 13, position = 0, optional = true)
    protected String _number;
    @SerializableField(type = 13, position = 1, optional = true)
    protected String _name;
    @SerializableField(type = 22, position = 2, optional = true)
    protected IdentByteArray _deliveryAddressId;
    @SerializableField(type = 22, position = 3)
    protected ContractFields _contractFields;

    public Contract() {
    }
    
    public String getNumber() {
        return _number;
    }
    public void setNumber(String number) {
        this._number = number;
    }
    public String getName() {
        return _name;
    }
    public void setName(String name) {
        this._name = name;
    }
    /**
     * This id has no setter, so only this class, its subclasses or code in the same package can
     * assign it.
     */
    public IdentByteArray getDeliveryAddressId() {
        return _deliveryAddressId;
    }
    public ContractFields getFields() {
        return _contractFields;
    }
    
    public void setContractFields(ContractFields contractFields) {
        this._contractFields = contractFields;
    }    

    @Override
    public String toString() {
        return "Contract [_number=" + _number + ", _name=" + _name
                + ", _deliveryAddressId=" + _deliveryAddressId
                + ", _contractFields=" + _contractFields + "]";
    }
}
