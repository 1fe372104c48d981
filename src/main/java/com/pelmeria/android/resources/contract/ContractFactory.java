/*
 * Creates contracts of the class that the given Resource reports, and converts a contract into the
 * SOAP Contract type.
 */
package com.pelmeria.android.resources.contract;

import com.pelmeria.android.ifxcore.Resource;

public class ContractFactory {

    private Resource _resource;

    public ContractFactory(Resource resource) {
        _resource = resource;
    }
    public Contract createContract() {
        try {
            // The reflective call needs a no-argument constructor. A class that is not a Contract
            // fails the cast, and every failure here is rethrown as an IllegalStateException.
            Contract contract = (Contract) _resource.getResourceClass().newInstance();

            ContractFields contractFields = _resource.createInstance(ContractFields.class);
            contract.setContractFields(contractFields);

            return contract;
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
    
    public static com.pelmeria.xml.types.Contract buildSoapContract(Contract contract) {
        com.pelmeria.xml.types.Contract soapContract = new com.pelmeria.xml.types.Contract();
        
        soapContract.setName(contract.getName());
        soapContract.setNumber(contract.getNumber());
        // A null id leaves the SOAP field unset. The contract fields object is never copied into
        // the SOAP contract.
        if (contract.getDeliveryAddressId() != null) {
            soapContract.setDeliveryAddressId(contract.getDeliveryAddressId().getBytes());
        }
        return soapContract;
    }
}
