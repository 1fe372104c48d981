/*
 * Keeps a live view of every contract model the manager holds and relays changes to
 * ContractListObserver listeners. The constructor fetches the manager's contract list and
 * registers itself as that list's observer. When the list reports an update, onModelListUpdated
 * asks the shared Observable to notify, which calls back notifyObserver for each listener with the
 * current contracts.
 */
package com.pelmeria.android.model.user.contract;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.ifxcore.model.Observable;
import com.pelmeria.android.ifxcore.model.ResourceModelList;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.entitylist.ResourceModelListEntityList;
import com.pelmeria.android.resources.ResourceId;

import java.util.List;

public class ContractList implements ResourceModelList.Observer, Observable.Notifier<ContractListObserver>
{
   private Observable<ContractListObserver> _observable;

   private ResourceModelList<Contract> _contracts;

   public ContractList()
   {
      ResourceModelManager manager = App.getInstance().getResourceModelManager();
      _observable = new Observable<ContractListObserver>(this);

      // The double cast turns the manager's untyped list into a list of Contract models; it is
      // unchecked.
      _contracts = (ResourceModelList<Contract>)(ResourceModelList)manager.getAllModels(ResourceId.CONTRACT);
      _contracts.addObserver(ContractList.this);
   }

   public List<Contract> getContracts()
   {
      return _contracts.getModels();
   }

   public EntityList<Contract> getContractList()
   {
      return new ResourceModelListEntityList<Contract>(_contracts);
   }

   /**
    * Linear scan by id equality that returns null when no contract matches.
    */
   public Contract getContract(IdentByteArray id)
   {
      Contract ret = null;
      for (Contract contract : getContracts())
      {
         if (id.equals(contract.getId()))
         {
            ret = contract;
            break;
         }
      }

      return ret;
   }

   public void deleteAll()
   {
      _contracts.deleteAll();
   }

   @Override
   public void onModelListUpdated(ResourceModelList<?> modelList)
   {
      _observable.notifyObservers(0);
   }

   /**
    * Registers the observer first, then calls it back at once only if the list is already loaded,
    * so an unloaded list is never reported as its current contents.
    */
   public void addObserver(ContractListObserver observer, boolean notifyNow)
   {
      _observable.addObserver(observer);

      List<Contract> contracts = _contracts.getModels();

      if (notifyNow && _contracts.isLoaded())
      {
         observer.onContractsUpdated(contracts);
      }
   }

   public void removeObserver(ContractListObserver observer)
   {
      _observable.removeObserver(observer);
   }

   @Override
   public void notifyObserver(ContractListObserver observer, int what, Object message)
   {
      observer.onContractsUpdated(getContracts());
   }
}
