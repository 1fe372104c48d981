/*
 * Records which contract is selected, as a single model stored under the fixed key ID that wraps a
 * resource holding only the selected contract's byte-array id. Static methods load that model
 * synchronously or create it, and getContract resolves the stored id through Contract.load. Saving
 * persists through the base model and then posts a notification to SelectedContractObserver
 * listeners. State changes from the manager go through the same lazily built Observable.
 */
package com.pelmeria.android.model.user.contract;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.resources.ResourceId;

public class SelectedContract extends ResourceModel<com.pelmeria.android.resources.contract.SelectedContract>
{
   /**
    * Every load and create here uses this one key, so they all address the same model.
    */
   private static final int ID = 0;

   private Observable _observable;

   public static SelectedContract loadSynchronously()
   {
      ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
      return (SelectedContract)modelManager.getModelSynchronously(ResourceId.SELECTED_CONTRACT, new Ident32(ID));
   }

   /**
    * Fetches the stored model synchronously and subscribes the observer to that model with
    * notifyNow true, so the observer is called back at once.
    */
   public void load(SelectedContractObserver observer)
   {
      ResourceModelManager modelManager = App.getInstance().getResourceModelManager();

      SelectedContract selectedContract = (SelectedContract)modelManager.getModelSynchronously(ResourceId.SELECTED_CONTRACT, new Ident32(ID));
      selectedContract.addObserver(observer, true);
   }

   public static SelectedContract create()
   {
      ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
      SelectedContract model = (SelectedContract)modelManager.createModel(ResourceId.SELECTED_CONTRACT, new Ident32(ID),
            new com.pelmeria.android.resources.contract.SelectedContract());

      return model;
   }

   public IdentByteArray getSelectedContractId()
   {
      return getInstance().getSelectedContractId();
   }

   public void setSelectedContractId(IdentByteArray id)
   {
      getInstance().setSelectedContractId(id);
   }

   /**
    * Notifies listeners only after the base save has run, so callbacks see the id as saved.
    */
   @Override
   public void save()
   {
      super.save();
      getObservable().postNotifyObservers(0);
   }

   /**
    * Returns null when no contract is selected; otherwise returns the observable of the matching
    * contract model.
    */
   public Contract.Observable getContract()
   {
      Contract.Observable contract = null;

      IdentByteArray id = getSelectedContractId();
      if (id != null)
      {
         contract = Contract.load(id);
      }

      return contract;
   }

   /**
    * Synchronized, so concurrent first calls cannot build two Observables and split the listeners
    * between them.
    */
   public synchronized Observable getObservable()
   {
      if (_observable == null)
      {
         _observable = new Observable(this);
      }

      return _observable;
   }

   public void addObserver(SelectedContractObserver observer, boolean notifyNow)
   {
      getObservable().addObserver(observer, notifyNow);
   }

   public void removeObserver(SelectedContractObserver observer)
   {
      getObservable().removeObserver(observer);
   }

   @Override
   protected void onStateChanged(ResourceModelState state)
   {
      getObservable().notifyOnStateChanged(state);
   }

   public static class Observable extends ResourceModelObservable<SelectedContract, SelectedContractObserver>
   {
      public Observable(SelectedContract selectedContract)
      {
         super(selectedContract);
      }

      @Override
      public void notifyModelUpdated(SelectedContractObserver observer, SelectedContract selectedContract)
      {
         observer.onSelectedContractUpdated(selectedContract);
      }
   }
}
