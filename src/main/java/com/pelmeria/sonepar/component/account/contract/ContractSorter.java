package com.pelmeria.sonepar.component.account.contract;

import com.pelmeria.sonepar.component.contract.ContractComparator;

/**
 * The sort order of contract lists: by name, ignoring case.
 */
public class ContractSorter extends ContractComparator {
}
