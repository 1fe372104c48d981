package com.pelmeria.android.model.user.address;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.ifxcore.model.Observable;
import com.pelmeria.android.ifxcore.model.ResourceModelList;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.entitylist.ResourceModelListEntityList;
import com.pelmeria.android.resources.ResourceId;

import java.util.List;

/**
 * A collection of {@link Address}{@code es}.
 */
public class AddressList implements ResourceModelList.Observer, Observable.Notifier<AddressListObserver>
{
	private Observable<AddressListObserver> _observable;
	private ResourceModelList<Address>      _addresses;

	/**
	 * Creates a new instance.
	 */
	public AddressList()
    {
        ResourceModelManager resourceModelManager = App.getInstance().getResourceModelManager();
		_observable = new Observable<AddressListObserver>(this);
		// The raw cast is needed because the manager returns an untyped list; type 104 is the
		// address model type.
		_addresses = (ResourceModelList<Address>)(ResourceModelList)resourceModelManager.getAllModels(ResourceId.ADDRESS);
		_addresses.addObserver(this);
	}

	/** Returns the addresses. */
	public List<Address> getAddresses()
	{
		return _addresses.getModels();
	}

	/**
	 * Returns a subclass of {@link EntityList} that can be used to access the addresses.
	 */
	public EntityList<Address> getEntityList()
	{
		return new ResourceModelListEntityList<Address>(_addresses);
	}
	
	/**
	 * Returns the {@link Address} with the given id.
	 * @param id The id to find
	 * @return the {@link Address}, or {@code null} if not found
	 */
	public Address getAddress(IdentByteArray id)
	{
		Address ret = null;
		for (Address address : getAddresses())
		{
			// Compares with id.equals, so a null id throws; returns the first match only.
			if (id.equals(address.getId()))
			{
				ret = address;
				break;
			}
		}
		return ret;
	}

	/**
	 * Deletes all addresses
	 */
	public void deleteAll()
	{
		_addresses.deleteAll();
	}

	@Override
	public void onModelListUpdated(ResourceModelList<?> modelList)
	{
		// Any change to the model list notifies every observer; the argument 0 is the message
		// kind.
		_observable.notifyObservers(0);
	}

	public void addObserver(AddressListObserver observer, boolean notifyNow)
	{
		_observable.addObserver(observer);
		if (notifyNow)
		{
			// Notifies at once only when the list is loaded, so early observers wait for the first
			// update.
			if (_addresses.isLoaded())
			{
				_observable.notifyObserver(observer, 0);
			}
		}
	}

	public void removeObserver(AddressListObserver observer)
	{
		_observable.removeObserver(observer);
	}

	@Override
	public void notifyObserver(AddressListObserver observer, int what, Object message)
	{
		// Each observer receives the whole current address list, not just the change.
		observer.onAddressesUpdated(getAddresses());
	}
}
