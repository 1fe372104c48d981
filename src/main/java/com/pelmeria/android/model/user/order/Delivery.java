/*
 * Serializable snapshot of one delivery within an order, copied from a resource delivery. The
 * static build methods copy each scalar field. They then resolve the delivery's position
 * references by id against the owning OrderDetail, so the resulting list holds the same Position
 * objects that detail holds rather than new ones. OrderDetail calls the list form on each state
 * change with a resource instance, to rebuild its delivery list. The remaining members are plain
 * accessors and a readable toString.
 */
package com.pelmeria.android.model.user.order;

import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.resources.order.DeliveryState;
import com.pelmeria.android.resources.position.PositionWithId;
import com.pelmeria.android.resources.time.DateTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Delivery implements Serializable
{

	/**
	 * Fixed serialization version; it must be changed when a field change makes previously
	 * serialized instances incompatible.
	 */
	private static final long serialVersionUID = 20150416L;

	// ordinary fields

	private String _name;

	private DeliveryState _state;

	private DateTime _createTime;

	private DateTime _packTime;

	private DateTime _loadTime;

	private DateTime _estimatedDeliveryTime;

	private DateTime _unloadTime;

	private String _transportInfo;
	
    /**
     * Raw id bytes; DeliveryDetail.load takes ids in this same byte form and wraps them in
     * IdentByteArray.
     */
    private byte [] _deliveryDetailId;
	
	// relational fields positions
	private List<Position> _positions;
	
	/**
	 * Build list of order deliveries.
	 */
	public static List<Delivery> build( com.pelmeria.android.resources.order.Delivery [] rDeliveries, OrderDetail orderDetail )
	{
		// One entry per resource delivery, in array order; an empty array yields an empty list.
		List<Delivery> result = new ArrayList<Delivery>();
		
		for ( com.pelmeria.android.resources.order.Delivery rDelivery : rDeliveries )
		{
			result.add( build( rDelivery, orderDetail ) );
		}
		
		return result;
	}

	/**
	 * Build single order delivery.
	 */
	public static Delivery build( com.pelmeria.android.resources.order.Delivery rDelivery, OrderDetail orderDetail )
	{
		Delivery delivery = new Delivery();
		
		delivery.setName( rDelivery.getName() );
		delivery.setState( rDelivery.getState() );
		delivery.setCreateTime( rDelivery.getCreateTime() );
		delivery.setPackTime( rDelivery.getPackTime() );
		delivery.setLoadTime( rDelivery.getLoadTime() );
		delivery.setEstimatedDeliveryTime( rDelivery.getEstimatedDeliveryTime() );
		delivery.setUnloadTime( rDelivery.getUnloadTime() );
		delivery.setTransportInfo( rDelivery.getTransportInfo() );
		delivery.setDeliveryDetailId(rDelivery.getDeliveryDetailId());
		
		List<Position> positions = new ArrayList<Position>();
		
		// Positions are looked up in orderDetail instead of being rebuilt, so that detail must
		// already hold its positions; an id it lacks yields null, as OrderDetail.onStateChanged
		// also expects from getPosition.
		for ( PositionWithId positionWithId : rDelivery.getPositions() )
		{
			Ident positionId = positionWithId.getId();
			Position position = orderDetail.getPosition( positionId );
			positions.add( position );
		}
		
		delivery.setPositions( positions );
		
		return delivery;
		
	}

	public String getName()
	{
		return _name;
	}

	public void setName( String name )
	{
		_name = name;
	}

	public DeliveryState getState()
	{
		return _state;
	}

	public void setState( DeliveryState state )
	{
		_state = state;
	}

	public DateTime getCreateTime()
	{
		return _createTime;
	}

	public void setCreateTime( DateTime createTime )
	{
		_createTime = createTime;
	}

	public DateTime getPackTime()
	{
		return _packTime;
	}

	public void setPackTime( DateTime packTime )
	{
		_packTime = packTime;
	}

	public DateTime getLoadTime()
	{
		return _loadTime;
	}

	public void setLoadTime( DateTime loadTime )
	{
		_loadTime = loadTime;
	}

	public DateTime getEstimatedDeliveryTime()
	{
		return _estimatedDeliveryTime;
	}

	public void setEstimatedDeliveryTime( DateTime estimatedDeliveryTime )
	{
		_estimatedDeliveryTime = estimatedDeliveryTime;
	}

	public DateTime getUnloadTime()
	{
		return _unloadTime;
	}

	public void setUnloadTime( DateTime unloadTime )
	{
		_unloadTime = unloadTime;
	}

	public String getTransportInfo()
	{
		return _transportInfo;
	}

	public void setTransportInfo( String transportInfo )
	{
		_transportInfo = transportInfo;
	}

	
	/**
	 * Returns the stored array itself, so changes made by the caller show up in this delivery.
	 */
	public byte [] getDeliveryDetailId()
	{
		return _deliveryDetailId;
	}

	public void setDeliveryDetailId(byte [] deliveryDetailId)
	{
		_deliveryDetailId = deliveryDetailId;
	}
	
	public List<Position> getPositions()
	{
		return _positions;
	}

	public void setPositions( List<Position> positions )
	{
		_positions = positions;
	}


	@Override
	public String toString()
	{
		// The id bytes go through Arrays.toString so their contents, not the array identity, are
		// printed.
		return "Delivery [_name=" + _name + ", _state=" + _state + ", _createTime=" + _createTime + ", _packTime="
			+ _packTime + ", _loadTime=" + _loadTime + ", _estimatedDeliveryTime=" + _estimatedDeliveryTime
			+ ", _unloadTime=" + _unloadTime + ", _transportInfo=" + _transportInfo + ", _deliveryDetailId=" + Arrays.toString( _deliveryDetailId ) +  ", _positions=" + _positions
			+ "]";
	}
	
}
