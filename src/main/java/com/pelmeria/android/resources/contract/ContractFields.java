package com.pelmeria.android.resources.contract;

/**
 * Applications may specialize this resource if they want to add more fields
 * to the contract resource.
 */
public class ContractFields  {

    /**
     * Reports no fields; subclasses that add fields should override this.
     */
    @Override
    public String toString() {
        return "[]";
    }
}
