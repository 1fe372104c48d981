/*
 * Wraps an address resource instance as a ResourceModel keyed by a byte-array id, and passes
 * person, postal address, fields and read-only flag through to that instance. Models come from the
 * app's ResourceModelManager, and an address can be turned into a geo URI for map display or into
 * a SOAP address. State changes reported by the base model go to AddressObserver listeners through
 * a nested Observable that is created on first use.
 */
package com.pelmeria.android.model.user.address;

import android.net.Uri;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.address.AddressFields;
import com.pelmeria.android.resources.address.PostalAddress;
import com.pelmeria.android.resources.person.Person;

import java.io.Serializable;

public class Address extends ResourceModel<com.pelmeria.android.resources.address.Address> implements Serializable
{
	private static final long	 serialVersionUID	= 20150416L;
	private Observable _observable;

	/**
	 * Creates an empty address resource from the app's resource factory and registers it with the
	 * model manager under the address type. The cast requires the manager to return an Address for
	 * ResourceId.ADDRESS.
	 */
	public static Address create(byte[] id)
	{
		App app = App.getInstance();
		ResourceModelManager resourceModelManager = app.getResourceModelManager();
		com.pelmeria.android.resources.address.Address instance = app.getResourceFactory().createAddress();
		return (Address)resourceModelManager.createModel(ResourceId.ADDRESS, new IdentByteArray(id), instance);
	}

	@Override
	public IdentByteArray getId()
	{
		// Both creation paths shown here register addresses with an IdentByteArray, which this
		// cast expects.
		return (IdentByteArray)super.getId();
	}

	public Person getPerson()
	{
		return getInstance().getPerson();
	}

	public void setPerson(Person person)
	{
		getInstance().setPerson(person);
	}

	public PostalAddress getPostalAddress()
	{
		return getInstance().getPostalAddress();
	}

	public void setPostalAddress(PostalAddress postalAddress)
	{
		getInstance().setPostalAddress(postalAddress);
	}

	public boolean isReadOnly()
	{
		return getInstance().isReadOnly();
	}

	/** Returns a uri that can be passed to a appropriate activity for display of the address on a map. */
	public Uri getGeoUri()
	{
		PostalAddress pa = getPostalAddress();
		StringBuilder sb = new StringBuilder();
		String street = pa.getStreet();
		String streetNumber = pa.getStreetNumber();
		String zip = pa.getZip();
		String town = pa.getTown();
		String country = pa.getCountryId();
		// Builds "street number,zip town,country" and skips null parts. For example, street A,
		// number 1, zip 100, town T and country C give the query "A 1,100 T,C". The space before
		// the town is appended even when every part is null, which leaves a query of a single
		// space.
		if (street != null)
		{
			sb.append(street);
			if (streetNumber != null)
			{
				sb.append(" ");
				sb.append(streetNumber);
			}
			sb.append(",");
		}
		if (zip != null)
		{
			sb.append(zip);
		}
		sb.append(" ");
		if (town != null)
		{
			sb.append(town);
		}
		if (country != null)
		{
			sb.append(",");
			sb.append(country);
		}
		return Uri.parse("geo:0,0?q=" + sb.toString());
	}

	public AddressFields getFields()
	{
		return getInstance().getFields();
	}

	public com.pelmeria.xml.types.Address toSoapAddress()
	{
		com.pelmeria.android.resources.address.AddressFactory addressFactory = App.getInstance().getResourceFactory().getAddressFactory();
		// The SOAP builder works only from the resource instance, so the model's id is copied in
		// afterwards as raw bytes.
		com.pelmeria.xml.types.Address soapAddress = addressFactory.buildSoapAddress(getInstance());
		soapAddress.setId(getId().getBytes());
		return soapAddress;
	}

	public Observable getObservable()
	{
		// Created on first use, so observers added through addObserver and notifications from
		// onStateChanged share one instance.
		if (_observable == null)
		{
			_observable = new Observable(this);
		}
		return _observable;
	}

	public void addObserver(AddressObserver observer, boolean notifyNow)
	{
		getObservable().addObserver(observer, notifyNow);
	}

	public void removeObserver(AddressObserver observer)
	{
		getObservable().removeObserver(observer);
	}

	@Override
	protected void onStateChanged(ResourceModelState state)
	{
		// Every state change from the base model is forwarded to the registered AddressObservers.
		getObservable().notifyOnStateChanged(state);
	}

	public static class Observable extends ResourceModelObservable<Address, AddressObserver>
	{
		public Observable(Address address)
		{
			super(address);
		}

		@Override
		public void notifyModelUpdated(AddressObserver observer, Address address)
		{
			observer.onAddressUpdated(address);
		}
	}
}
