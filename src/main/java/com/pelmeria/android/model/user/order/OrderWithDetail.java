/*
 * Pairs an order with its detail so both can be passed as one value; neither reference is checked
 * for null or for matching ids.
 */
package com.pelmeria.android.model.user.order;

/**
 * Combination of order and orderDetail
 */
public class OrderWithDetail
{
	private Order _order;
	private OrderDetail _orderDetail;
	
	public OrderWithDetail( Order order, OrderDetail orderDetail )
	{
		_order = order;
		_orderDetail = orderDetail;
	}
	
	public Order getOrder()
	{
		return _order;
	}
	
	public OrderDetail getOrderDetail()
	{
		return _orderDetail;
	}
	
}
