/*
 * Wraps a delivery-detail resource held by the app-wide resource model manager, exposing its
 * packages, unload location, and signature and receipt images. The static load methods fetch the
 * model by byte-array id and return its observable, optionally registering an observer with an
 * immediate notification requested. Decoded bitmaps are cached lazily and cleared on every state
 * change before observers are told, so later reads decode the newest resource data.
 */
package com.pelmeria.android.model.user.order;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.geolocation.GeoLocation;

public class DeliveryDetail extends ResourceModel<com.pelmeria.android.resources.order.DeliveryDetail>
{

	/**
	 * Created on first use by getObservable and then shared by every observer registration on this
	 * model.
	 */
	private DeliveryDetail.Observable _observable;
	
	/**
	 * Decoded on the first getSignature call; if the resource has no signature bytes it stays
	 * null, and decoding is attempted again on each call.
	 */
	private Bitmap _signature;
	
	private Bitmap _receipt;	
	
	
	/*
	 * static helper methods
	 */
	
	/**
	 * Gets the delivery detail model from the model manager.
	 */
	public static DeliveryDetail.Observable load( byte [] deliveryDetailId )
	{
		ResourceModelManager manager = App.getInstance().getResourceModelManager();
		DeliveryDetail deliveryDetail = (DeliveryDetail) manager.getModel( ResourceId.DELIVERY_DETAIL, new IdentByteArray( deliveryDetailId ) );
		return deliveryDetail.getObservable();
	}
	
	public static DeliveryDetail.Observable load( byte [] deliveryDetailId, DeliveryDetailObserver observer )
	{
		// Passes notifyNow as true, asking for an immediate notification in addition to later
		// ones.
		DeliveryDetail.Observable observable = load( deliveryDetailId );
		observable.addObserver( observer, true );
		return observable;
	}
	
	public static DeliveryDetail.Observable load( byte [] deliveryDetailId, DeliveryDetailObserver observer, int maxAgeSeconds )
	{
		ResourceModelManager manager = App.getInstance().getResourceModelManager();
		// Unlike the shorter forms, this passes the age limit to the manager together with the id.
		DeliveryDetail deliveryDetail = (DeliveryDetail) manager.getModel( ResourceId.DELIVERY_DETAIL, new IdentByteArray( deliveryDetailId ), maxAgeSeconds );
		deliveryDetail.addObserver( observer, true );
		return deliveryDetail.getObservable();
	}
	
	
	/*
	 * getter and setter
	 */
	
	public byte [] getDeliveryDetailId()
	{
		// Relies on the model id being an IdentByteArray, as the load methods create it; any other
		// Ident type fails the cast.
		return ( (IdentByteArray) getId() ).getBytes();
	}
	
	public com.pelmeria.android.resources.order.Package [] getPackages()
	{
		return getInstance().getPackages();
	}
	
	public GeoLocation getUnloadLocation()
	{
		return getInstance().getUnloadLocation();
	}
	
	public Bitmap getSignature()
	{
		if( _signature == null )
		{
			_signature = decodeBitmap(getInstance().getSignature());
		}
		return _signature;
	}

	public Bitmap getReceipt()
	{
		if( _receipt == null )
		{
			_receipt = decodeBitmap(getInstance().getReceipt());
		}
		return _receipt;
	}
	
	private Bitmap decodeBitmap(byte [] bytes)
	{
		Bitmap bitmap = null;
		
		if(bytes != null)
		{
			// decodeByteArray returns null when the bytes are not a decodable image, so a null
			// bitmap does not by itself mean the data was missing.
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		
		return bitmap;
	}
	
	/*
	 * observer stuff
	 */
	
	public DeliveryDetail.Observable getObservable()
	{
		if ( _observable == null )
		{
			_observable = new DeliveryDetail.Observable( this );
		}
		return _observable;
	}
	
	public void addObserver( DeliveryDetailObserver observer, boolean notifyNow )
	{
		getObservable().addObserver( observer, notifyNow );
	}
	
	public void removeObserver( DeliveryDetailObserver observer )
	{
		getObservable().removeObserver( observer );
	}
	
	
	/*
	 * other overrides
	 */
	
	@Override
	protected void onStateChanged( ResourceModelState newState )
	{
		/*
		 * Drop cached bitmaps
		 */
		_signature = null; 
		_receipt = null;
		// Observers are notified only after the caches are cleared, so a getSignature or
		// getReceipt call from a callback decodes the new data.
		getObservable().notifyOnStateChanged( newState );
	}
	
	
	@Override
	public boolean equals( Object obj )
	{
		if ( this == obj )
		{
			return true;
		}
		else if ( obj == null )
		{
			return false;
		}
		else if ( getClass() != obj.getClass() )
		{
			return false;
		}
		DeliveryDetail other = (DeliveryDetail) obj;
		// Equality is delegated to the underlying resource instances, so separate model objects
		// over equal data compare equal.
		return getInstance().equals( other.getInstance() );
	}
	
	/** 
	 * Inner class for implementation of observable corresponding to DeliveryDetailObserver.
	 */
	public class Observable extends ResourceModelObservable<DeliveryDetail, DeliveryDetailObserver>
	{
		public Observable( DeliveryDetail model )
		{
			super( model );
		}
		
		@Override
		public void notifyModelUpdated( DeliveryDetailObserver observer, DeliveryDetail model )
		{
			observer.onDeliveryDetailUpdated( model );
		}
		
		@Override
		public void notifyModelUnavailable( DeliveryDetailObserver observer, Ident modelId, int state, int error )
		{
			// Turns the generic Ident back into the raw byte array that the observer interface
			// uses.
			byte [] deliveryDetailId = ((IdentByteArray)modelId).getBytes();
			observer.onDeliveryDetailUnavailable( deliveryDetailId, state, error );
		}
	}

}
