/*
 * Orders contracts by name without regard to case, so "alpha" sorts before "Beta".
 */
package com.pelmeria.sonepar.component.contract;

import com.pelmeria.android.model.user.contract.Contract;

import java.util.Comparator;

/**
 * Sorts contracts by name, ignoring case.
 */

public class ContractComparator implements Comparator<Contract> {


    @Override
    public int compare(Contract contract1, Contract contract2) {
        String name1 = contract1.getName();
        String name2 = contract2.getName();

        return name1.compareToIgnoreCase(name2);
    }
}
