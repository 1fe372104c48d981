/*
 * Wraps a contract resource as a model held by the app's resource model manager. It exposes the
 * name, number, delivery address id and fields by delegating to the wrapped instance, and can
 * build the SOAP contract from it. Static methods create a model registered under a byte-array id,
 * create a temporary one, or look up a registered model and hand back its observable. One lazily
 * built Observable per model carries both the manager's state changes and the update callbacks to
 * ContractObserver listeners.
 */
package com.pelmeria.android.model.user.contract;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.contract.ContractFactory;
import com.pelmeria.android.resources.contract.ContractFields;

public class Contract extends ResourceModel<com.pelmeria.android.resources.contract.Contract>
{
   public static final String NO_CONTRACT_NAME = "__NO_CONTRACT";

   private Observable _observable;

   /**
    * Builds an empty contract resource from the app's factory and registers it with the manager
    * under the given id; the cast requires the manager to build Contract models for
    * ResourceId.CONTRACT.
    */
   public static Contract create(byte[] id)
   {
      App app = App.getInstance();
      ResourceModelManager manager = app.getResourceModelManager();
      com.pelmeria.android.resources.contract.Contract instance = app.getResourceFactory().createContract();
      return (Contract)manager.createModel(ResourceId.CONTRACT, new IdentByteArray(id), instance);
   }

   /**
    * Works like create, but the manager gets no caller-chosen id for the model.
    */
   public static Contract createTemp()
   {
      App app = App.getInstance();
      ResourceModelManager manager = app.getResourceModelManager();
      com.pelmeria.android.resources.contract.Contract instance = app.getResourceFactory().createContract();
      return (Contract)manager.createTempModel(ResourceId.CONTRACT, instance);
   }

   /**
    * Looks up the model the manager holds for this id and returns its observable, so the caller
    * subscribes rather than reading fields directly.
    */
   public static Observable load(IdentByteArray id)
   {
      ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
      Contract contract = (Contract)modelManager.getModel(ResourceId.CONTRACT, id);

      return contract.getObservable();
   }

   public String getName()
   {
      return getInstance().getName();
   }

   public void setName(String name)
   {
      getInstance().setName(name);
   }

   public String getNumber()
   {
      return getInstance().getNumber();
   }

   public void setNumber(String number)
   {
      getInstance().setNumber(number);
   }

   public IdentByteArray getDeliveryAddressId()
   {
      return getInstance().getDeliveryAddressId();

   }

   public ContractFields getFields()
   {
      return getInstance().getFields();
   }

   /**
    * Built on first use and then reused, so every add, remove and state notification goes through
    * the same observer set.
    */
   public Observable getObservable()
   {
      if (_observable == null)
      {
         _observable = new Observable(this);
      }

      return _observable;
   }

   public com.pelmeria.xml.types.Contract toSoapContract()
   {
      return ContractFactory.buildSoapContract(getInstance());
   }

   @Override
   public String toString()
   {
      return "Contract [getId()=" + getId() + ", getInstance()=" + getInstance() + "]";
   }

   public void addObserver(ContractObserver observer)
   {
      getObservable().addObserver(observer);
   }

   public void addObserver(ContractObserver observer, boolean notifyNow)
   {
      getObservable().addObserver(observer, notifyNow);
   }

   public void removeObserver(ContractObserver observer)
   {
      getObservable().removeObserver(observer);
   }

   /**
    * Forwards each state change reported by the base model to this contract's observers.
    */
   @Override
   protected void onStateChanged(ResourceModelState state)
   {
      getObservable().notifyOnStateChanged(state);
   }

   public static class Observable extends ResourceModelObservable<Contract, ContractObserver>
   {
      public Observable(Contract contract)
      {
         super(contract);
      }

      @Override
      public void notifyModelUpdated(ContractObserver observer, Contract contract)
      {
         observer.onContractUpdated(contract);
      }
   }
}
