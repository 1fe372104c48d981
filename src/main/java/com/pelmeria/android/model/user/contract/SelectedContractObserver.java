/*
 * Callback that receives the selected-contract model when its Observable reports an update.
 */
package com.pelmeria.android.model.user.contract;

public interface SelectedContractObserver
{
   public void onSelectedContractUpdated(SelectedContract selectedContract);
}
