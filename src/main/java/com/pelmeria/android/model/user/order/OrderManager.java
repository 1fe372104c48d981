/*
 * Holds the app-wide list of order models and passes its update callbacks on to registered
 * observers, each handed the current orders. Observers are held as weak keys, so one no longer
 * referenced elsewhere drops out without removeObserver. The constructor subscribes this manager
 * to the model list, and reload requests the list again with an age limit.
 */
package com.pelmeria.android.model.user.order;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.model.ResourceModelList;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.entitylist.ResourceModelListEntityList;
import com.pelmeria.android.resources.ResourceId;

import java.util.List;
import java.util.WeakHashMap;

public class OrderManager implements ResourceModelList.Observer
{

	
	/*
	 * Observers for state updates
	 */
	private WeakHashMap<Observer, Object> _observers;

	/*
	 * Member variables
	 */
	private App _app;

	private ResourceModelList<Order> _modelList;

	/*
	 * Constructor / initialization
	 */
	public OrderManager( App app )
	{
		_app = app;
		_observers = new WeakHashMap<Observer, Object>();
		// The double cast is needed because the manager returns an untyped list; its elements are
		// taken to be Order models.
		_modelList = (ResourceModelList<Order>) (ResourceModelList) app.getResourceModelManager().getAllModels( ResourceId.ORDER );
		_modelList.addObserver( this );
	}

	
	/*
	 * Reload all models
	 */
	public void reload( int maxAgeSeconds )
	{
		_modelList = (ResourceModelList<Order>) (ResourceModelList) _app.getResourceModelManager().getAllModels( ResourceId.ORDER, maxAgeSeconds );
	}
	
	
	/*
	 * Model access
	 */

	public List<Order> getOrders()
	{
		return _modelList.getModels();
	}
	
	public Order getOrder( Ident id )
	{
		for ( Order order : getOrders() )
		{
			// Linear scan over the current orders; returns null when no order has that id.
			if ( order.getId().equals( id ) )
			{
				return order;
			}
		}
		return null;
	}
	
	public EntityList<Order> getEntityList()
	{
		return new ResourceModelListEntityList<Order>( _modelList );
	}

	
	/*
	 * Model manipulation
	 */

	
	public void deleteOrder( Order order )
	{
		if ( order == null )
		{
			throw new IllegalArgumentException( "Order is null" );
		}
		else if ( order.getId() == null )
		{
			throw new IllegalArgumentException( "Order has no id" );
		}
		order.delete();
	}
	
	/**
	 * Delete all orders.
	 */
	public void deleteAll()
	{
		_modelList.deleteAll();
	}
	

	
	/*
	 * Observer relevant stuff
	 */

	/*
	 * Callback
	 */
	@Override
	public void onModelListUpdated( ResourceModelList<?> list )
	{
		notifyObservers();
	}


	/**
	 * Take the observer and provide observer with up to date data.
	 */
	public synchronized void addObserver( Observer observer, boolean notifyNow )
	{
		_observers.put( observer, null );
		// An observer added before the list has loaded gets nothing now and waits for the first
		// update callback.
		if ( notifyNow && _modelList.isLoaded() )
		{
			observer.onOrdersUpdated( getOrders() );
		}
	}

	public synchronized void removeObserver( Observer observer )
	{
		_observers.remove( observer );
	}

	
	protected App getApp()
	{
		return _app;
	}

	
	private synchronized void notifyObservers()
	{
		// getOrders is called again for each observer, so every one receives the list as it
		// currently is.
		for ( Observer observer : _observers.keySet() )
		{
			observer.onOrdersUpdated( getOrders() );
		}
	}


	/*
	 * Observer definition
	 */

	public static interface Observer
	{
		
		public void onOrdersUpdated( List<Order> orders );
		
	}


}
