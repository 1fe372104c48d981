package com.pelmeria.android.model.user.order;

import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.model.user.lists.ListObserver;
import com.pelmeria.android.resources.order.OrderFields;
import com.pelmeria.android.resources.order.OrderState;
import com.pelmeria.android.resources.time.DateTime;

import java.util.Comparator;

/**
 * Model for one order in the order list; most values are read straight from the underlying
 * resource.
 */
public class Order extends ResourceModel<com.pelmeria.android.resources.order.Order>
{
	
	/*
	 * Member variables
	 */
	private Observable _observable;
	
	
	/*
	 * Acessors for ordinary attributes
	 */
	
	public String getNumber()
	{
		return getResource().getNumber(); 
	}
	
	public DateTime getOrderDate()
	{
		return getResource().getOrderDate();
	}
	
	public DateTime getDeliveryDate()
	{
		return getResource().getDeliveryDate();
	}
	
	public OrderState getOrderState()
	{
		return getInstance().getOrderState();
	}
	
	public OrderFields getFields()
	{
		return getInstance().getFields();
	}
	
	public void getOrderDetail(ListObserver observer)
	{
		Ident id = getId();
		// The observer is notified with the order detail, not with this order.
		OrderDetail.load( id, observer );
	}
	
	protected com.pelmeria.android.resources.order.Order getResource()
	{
		return getInstance();
	}
	
	
	
	/*
	 * Observer stuff
	 */
	
	/**
	 * Returns defaultObservable. If it does not exist, yet, create it
	 * @return defaultObservable
	 */
	public Observable getObservable()
	{
		// Created lazily without locking, so concurrent first calls can make two observables.
		if( _observable == null )
		{
			_observable = new Observable( this );
		}
		return _observable;
	}
	
	/**
	 * Register new order observer to modelObservable.
	 */
	public void addObserver( OrderObserver observer, boolean notifyNow )
	{
		getObservable().addObserver( observer, notifyNow );
	}
	
	/**
	 * Unregister order observer from modelObservable.
	 */
	public void removeObserver( OrderObserver observer )
	{
		getObservable().removeObserver( observer );
	}
	
	/** 
	 * Inner class for implementation of observable corresponding to OrderObserver.
	 */
	public static class Observable extends ResourceModelObservable<Order, OrderObserver>
	{
		public Observable( Order model )
		{
			super( model );
		}
		
		@Override
		public void notifyModelUpdated( OrderObserver observer, Order model )
		{
			observer.onOrderUpdated( model );
		}
		
		@Override
		protected void notifyModelUnavailable( OrderObserver observer, Ident modelId, int state, int error )
		{
			observer.onOrderUnavailable( modelId, state, error );
		}
		
	}
	
	
	/*
	 * Helper classes
	 */
	
	
	/**
	 * Sorts orders by date descending, then by number descending.
	 */
	public static class DateAndNameComparator implements Comparator<Order>
	{
		
		@Override
		public int compare( Order o1, Order o2 )
		{
			
			int result = 0;

			DateTime d1 = o1.getOrderDate();
			DateTime d2 = o2.getOrderDate();
			
			// Orders without a date sort after dated orders; likewise for missing numbers.
			if ( d1 != null && d2 != null )
			{
				result = -d1.compareTo( d2 );
			}
			else if ( d1 != null || d2 != null )
			{
				result = d1 == null ? 1 : -1;
			}
				
			if( result == 0 )
			{
				String number1 = o1.getNumber();
				String number2 = o2.getNumber();
				if ( number1 != null && number2 != null )
				{
					// String comparison, so "9" ranks above "10".
					result = -number1.compareTo( number2 );
				}
				else if ( number1 != null || number2 != null )
				{
					result = number1 == null ? 1 : -1;
				}
			}
			
			return result;
		}


	}


}
