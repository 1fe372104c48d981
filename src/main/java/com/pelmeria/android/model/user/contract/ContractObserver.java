/*
 * Callback that receives a contract model when its Observable reports an update.
 */
package com.pelmeria.android.model.user.contract;

public interface ContractObserver
{
   public void onContractUpdated(Contract contract);
}
