/*
 * Wraps the synced profile resource as a model that the rest of the app reads and observes.
 * loadSynchronously fetches the single instance from the app's resource model manager. The getters
 * read straight through to the resource returned by getInstance. Each state change of the model is
 * forwarded to a lazily created Observable, which passes updates to every SyncedUserObserver's
 * onUserUpdated. Observers are attached with addObserver, which creates that Observable on first
 * use.
 */
package com.pelmeria.android.model.user;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.person.Person;
import com.pelmeria.android.resources.user.UserFields;

/**
 * Model of the user's profile (resource 100, PROFILE), which the server syncs into the user
 * domain. There is one profile per user domain, stored under the fixed id 0.
 */
public class SyncedUser extends ResourceModel<com.pelmeria.android.resources.user.SyncedUser>
{
	/**
	 * loadSynchronously wraps this in an Ident32 and uses no other key, so every caller reaches
	 * the same profile.
	 */
	private static final int ID = 0;

	/**
	 * Created on the first call to getObservable and then kept, so observers added at any time
	 * share one notifier.
	 */
	private Observable _observable;

	/**
	 * Returns null while the profile is not available, for example before the first sync.
	 */
	public static SyncedUser loadSynchronously()
	{
		ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
		// The cast relies on the manager returning this class for SYNCED_USER.
		return (SyncedUser) modelManager.getModelSynchronously(ResourceId.SYNCED_USER, new Ident32(ID));
	}

	public Person getPerson()
	{
		// Like the getters below, this calls getInstance() on every read, so nothing is cached
		// here and each value follows the latest synced resource.
		return getInstance().getPerson();
	}

	public int[] getPreferredStoreIds()
	{
		return getInstance().getPreferredStoreIds();
	}

	public Integer getDefaultStoreId()
	{
		return getInstance().getDefaultStoreId();
	}

	public Integer getDefaultWarehouseId()
	{
		return getInstance().getDefaultWarehouseId();
	}

	public IdentByteArray getDefaultDeliveryAddressId()
	{
		return getInstance().getDefaultDeliveryAddressId();
	}

	public IdentByteArray getDefaultInvoiceAddressId()
	{
		return getInstance().getDefaultInvoiceAddressId();
	}

	public UserFields getFields()
	{
		return getInstance().getFields();
	}

	/**
	 * Synchronized so that two threads asking at once get one shared Observable rather than two,
	 * which would lose one thread's observers.
	 */
	public synchronized Observable getObservable()
	{
		if (_observable == null)
		{
			_observable = new Observable(this);
		}
		return _observable;
	}

	public void addObserver(SyncedUserObserver observer, boolean notifyNow)
	{
		getObservable().addObserver(observer, notifyNow);
	}

	public void removeObserver(SyncedUserObserver observer)
	{
		getObservable().removeObserver(observer);
	}

	@Override
	protected void onStateChanged(ResourceModelState state)
	{
		// Goes through getObservable, so a state change before any observer was added still
		// creates the notifier.
		getObservable().notifyOnStateChanged(state);
	}

	public static class Observable extends ResourceModelObservable<SyncedUser, SyncedUserObserver>
	{
		public Observable(SyncedUser syncedUser)
		{
			super(syncedUser);
		}

		@Override
		public void notifyModelUpdated(SyncedUserObserver observer, SyncedUser syncedUser)
		{
			// Turns the generic update callback into the observer's onUserUpdated, handing over
			// the model itself.
			observer.onUserUpdated(syncedUser);
		}
	}
}
