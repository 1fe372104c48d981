/*
 * Read-only position list backed by an order-detail resource from the app-wide resource model
 * manager. On each state change that carries an instance, it rebuilds the positions from every
 * delivery's positions, reusing existing Position objects by id. It then rebuilds the Delivery
 * list from those same positions and finally notifies ListObservers. List queries delegate to a
 * Positions helper created in the constructor, while every mutating PositionList operation throws.
 * The address is created lazily as a temporary model from the resource's address.
 */
package com.pelmeria.android.model.user.order;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.model.user.lists.ListObserver;
import com.pelmeria.android.model.user.lists.PositionList;
import com.pelmeria.android.model.user.lists.Positions;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.PositionFactory;
import com.pelmeria.android.model.user.position.PositionUtil;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.position.PositionWithId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderDetail extends ResourceModel<com.pelmeria.android.resources.order.OrderDetail> implements PositionList
{
	
	/**
	 * Built on the first getAddress call and then kept, even across later state changes.
	 */
	private Address _address;
	
	/**
	 * Null until the first state change with an instance; getDeliveries substitutes an empty list
	 * until then.
	 */
	private List<Delivery> _deliveries;
	
	private Positions _positions;
	
	/*
	 * Observer
	 */
	private Observable _observable;
	
	
	public OrderDetail()
	{
		// Has to exist before any state change, since onStateChanged both looks up and replaces
		// its contents.
		_positions = new Positions( this );
	}
	
	
	public static Observable load( Ident orderId )
	{
		ResourceModelManager manager = App.getInstance().getResourceModelManager();
		// The cast relies on the manager creating this class for ORDER_DETAIL.
		OrderDetail orderDetail = (OrderDetail) manager.getModel( ResourceId.ORDER_DETAIL, orderId );
		return orderDetail.getObservable();
	}
	
	public static Observable load( Ident orderId, ListObserver observer )
	{
		OrderDetail.Observable observable = load( orderId );
		observable.addObserver( observer, true );
		return observable;
	}
	
	public static Observable load( Ident orderId, ListObserver observer, int maxAgeSeconds )
	{
		ResourceModelManager manager = App.getInstance().getResourceModelManager();
		OrderDetail orderDetail = (OrderDetail) manager.getModel( ResourceId.ORDER_DETAIL, orderId, maxAgeSeconds );
		orderDetail.addObserver( observer, true );
		return orderDetail.getObservable();
	}
	
	public void reload( int maxAgeSeconds )
	{
		ResourceModelManager manager = getResourceModelManager();
		// The returned model is not used; the call is made only for its effect on the manager.
		manager.getModel( ResourceId.ORDER_DETAIL, getId(), maxAgeSeconds );
	}
	
	/*
	 * getter and setter
	 */
	
	public byte [] getOrderId()
	{
		return ( (IdentByteArray) getId() ).getBytes();
	}
	
	public Address getAddress()
	{
		// Stays null when the resource has no address, and in that case the check is repeated on
		// every call.
		if( _address == null && getInstance().getAddress() != null )
		{
			ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
			_address = (Address) modelManager.createTempModel( ResourceId.ADDRESS, getInstance().getAddress() );
		}
		return _address;
	}


	@Override
	public String getName()
	{
		// Order details carry no list name, so callers must accept null here.
		return null;
	}
	
	@Override
	public boolean isReadOnly()
	{
		return true;
	}
	
	public Integer getNetPrice()
	{
		return getInstance().getNetPrice();
	}
	
	public Integer getGrossPrice()
	{
		return getInstance().getGrossPrice();
	}
	
	public String getCustomerId()
	{
		return getInstance().getCustomerId();
	}
	
	public synchronized List<Delivery> getDeliveries()
	{
		// Synchronized like onStateChanged, so a reader never sees the field while it is being
		// replaced; an immutable empty list stands in before the first load.
		return ( _deliveries != null ? _deliveries : Collections.<Delivery> emptyList() );
	}
	
	@Override
	public Ident getListId()
	{
		return getId();
	}
	
	/*
	 * observer stuff
	 */
	
	public Observable getObservable()
	{
		if ( _observable == null )
		{
			_observable = new Observable( this );
		}
		return _observable;
	}
	
	@Override
	public void addObserver( ListObserver observer, boolean notifyNow )
	{
		getObservable().addObserver( observer, notifyNow );
	}
	
	@Override
	public void removeObserver( ListObserver observer )
	{
		getObservable().removeObserver( observer );
	}
	
	
	/*
	 * other overrides
	 */
	@Override
	protected synchronized void onStateChanged( ResourceModelState newState )
	{
		
		super.onStateChanged( newState );

		com.pelmeria.android.resources.order.OrderDetail instance = getInstance();
		// A state without an instance keeps the previous positions and deliveries but still
		// notifies observers below.
		if ( instance != null )
		{
			
			/*
			 * Populate positions
			 */
			List<Position> positions = new ArrayList<Position>();
			for ( com.pelmeria.android.resources.order.Delivery resDelivery : instance.getDeliveries() )
			{
				for ( PositionWithId resPositionWithId : resDelivery.getPositions() )
				{
					/*
					 * Try to get local engine model.
					 */
					Ident resPositionId = resPositionWithId.getId();
					// Reusing the existing Position keeps the same object for anyone already
					// holding it; only its resource data is swapped.
					Position localPosition = getPosition( resPositionId );
					if ( localPosition != null )
					{
						localPosition.setResourceInstance( resPositionWithId.getPosition(), false );
					}
					else
					{
						// Only ids not already present get a new Position built from the resource
						// data.
						localPosition = PositionUtil.getPosition( resPositionWithId, this );
					}
					positions.add( localPosition );
				}
			}
			// Positions must be replaced before deliveries are built, because Delivery.build
			// resolves each position through getPosition on this object and would otherwise get
			// stale or null entries.
			_positions.setPositions( positions );
			
			_deliveries = Delivery.build( instance.getDeliveries(), this );
			
		}
		
		// Observers run last, once both positions and deliveries reflect the new instance, and
		// still inside the synchronized method.
		getObservable().notifyOnStateChanged( newState );
		
	}

	
	
	/*
	 * List stuff
	 */
	
	
	@Override
	public List<Position> getPositions()
	{
		return _positions.getPositions();
	}
	
	@Override
	public Position getPosition( Ident id )
	{
		return _positions.getPosition( id );
	}
	
	@Override
	public Position getPosition( int articleId )
	{
		return _positions.getPosition( articleId );
	}
	
	@Override
	public boolean contains( Ident id )
	{
		return _positions.contains( id );
	}
	
	@Override
	public int getTotalQuantity( int articleId )
	{
		return _positions.getTotalQuantity( articleId );
	}
	
	@Override
	public int getTotalQuantity( Position position )
	{
		return _positions.getTotalQuantity( position );
	}
	
	@Override
	public int count()
	{
		return _positions.count();
	}
	
	@Override
	public boolean isEmpty()
	{
		return _positions.isEmpty();
	}
	
	@Override
	public boolean adjustToQuantityStep()
	{
		return _positions.adjustToQuantityStep();
	}

	@Override
	public int addPosition( Position position )
	{
		// Every mutating operation throws because isReadOnly reports true; callers are expected to
		// check isReadOnly before adding, clearing, deleting, marking or saving.
		throw new RuntimeException( "operation not supported" );
	}

	@Override
	public void clear()
	{
		throw new RuntimeException( "operation not supported" );
	}

	@Override
	public void deletePosition( Position position )
	{
		throw new RuntimeException( "operation not supported" );
	}

	@Override
	public void deletePositions( List<Position> positions )
	{
		throw new RuntimeException( "operation not supported" );
	}

	@Override
	public PositionFactory getPositionFactory()
	{
		// No factory is offered, since positions here are built only from resource data.
		return null;
	}

	@Override
	public void markAsModified( Position position )
	{
		throw new RuntimeException( "operation not supported" );
	}

	@Override
	public void save()
	{
		throw new RuntimeException( "operation not supported" );
	}
	

	/**
	 * Inner class for implementation of observable corresponding to ListObserver.
	 */
	public static class Observable extends ResourceModelObservable<OrderDetail, ListObserver>
	{
		public Observable( OrderDetail model )
		{
			super( model );
		}
		
		@Override
		public void notifyModelUpdated( ListObserver observer, OrderDetail model )
		{
			observer.onListUpdated( model );
		}
		
		@Override
		protected void notifyModelUnavailable( ListObserver observer, Ident modelId, int state, int error )
		{
			// Converts the Ident back to raw bytes for ListObserver, relying on it being an
			// IdentByteArray.
			byte [] orderId = ((IdentByteArray)modelId).getBytes();
			observer.onListUnavailable( orderId, state, error);
		}
	}

	
}
