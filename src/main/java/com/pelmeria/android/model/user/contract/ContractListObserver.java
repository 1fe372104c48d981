/*
 * Callback that receives the full current contract list whenever it changes.
 */
package com.pelmeria.android.model.user.contract;

import java.util.List;

public interface ContractListObserver
{
   public void onContractsUpdated(List<Contract> contracts);
}
