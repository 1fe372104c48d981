/*
 * Builds the list items for the order detail screen and the rows for order lists. Outside edit
 * mode the detail list holds the address, then key/value rows for customer number and order date,
 * then job site, reference and contact for Sonepar orders, then prices as the user may see them,
 * and finally the delivery items. In edit mode it holds only the position items. Order rows use
 * SoneparOrderListItem only when the order carries SoneparOrderFields.
 */
package com.pelmeria.sonepar.component.account.orderdetail;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.component.common.positionlists.PositionListSelectionModel;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.component.order.OrderListItem;
import com.pelmeria.android.component.order.OrderMode;
import com.pelmeria.android.component.order.orderdetail.OrderDetailListItemFactory;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.order.Order;
import com.pelmeria.android.model.user.order.OrderDetail;
import com.pelmeria.android.resources.order.OrderFields;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.component.account.order.SoneparOrderListItem;
import com.pelmeria.sonepar.resources.SoneparOrderFields;

import java.util.ArrayList;
import java.util.List;

public class SoneparOrderDetailListItemFactory extends OrderDetailListItemFactory {

	public SoneparOrderDetailListItemFactory(Context context, CellFactory cellFactory, NavigationController navController) {
		super(context, cellFactory, navController);
	}
	
	@Override
	public List<ListItem> buildOrderDetailListItems(Order order, OrderDetail orderDetail, PositionListSelectionModel listSelectionModel) {
	        App app = App.getInstance();
	        // The user is read each time the list is built, so the price rows match the visibility
	        // settings at that moment.
	        User user = app.getUser_2();
	        List<ListItem> items = new ArrayList<ListItem>();

	        if (!_cellFactory.isEditMode()) {
	            // Only the address row is skipped on a null value; the key/value rows below get
	            // their values without a null check.
	            if (orderDetail.getAddress() != null) {
	                addAddressListItem(items, orderDetail.getAddress());
	            }

	            OrderFields fields = order.getFields();

	            addKeyValueItem(items, R.string.customer_number, orderDetail.getCustomerId());
	            addKeyValueItem(items, R.string.order_date, formatDateShort(order.getOrderDate()));
	            
	            // Orders whose fields are not SoneparOrderFields get no job site, reference or
	            // contact rows.
	            if (fields instanceof SoneparOrderFields) {
	                SoneparOrderFields sfields = (SoneparOrderFields)fields;
	                addKeyValueItem(items, R.string.job_site, sfields.getConsignment());
	                addKeyValueItem(items, R.string.reference, sfields.getOrderReference());
	                addKeyValueItem(items, R.string.contact, sfields.getOrderersName());
	            }
	            
	            // Net visibility takes precedence: gross is shown first, then net. When only gross
	            // is visible, only the formatted gross price is shown.
	            if (user.isNetPriceVisible()) {
	            	String netPriceValue = formatPriceValue(orderDetail.getNetPrice());
	            	String grossPriceValue = formatPriceValue(orderDetail.getGrossPrice());
	            	addKeyValueItem(items, R.string.order_gross_price, grossPriceValue);
	            	addKeyValueItem(items, R.string.order_net_price, netPriceValue);
	            } else if (user.isGrossPriceVisible()) {
	                addKeyValueItem(items, R.string.order_gross_price, formatPriceValue(orderDetail.getGrossPrice()));
	            }
	         
	            // Delivery items always come after the key/value rows; with neither price visible,
	            // no price row comes before them.
	            addDeliveryItems(items, orderDetail, listSelectionModel);
	        }
	        else {
	        	addPositionItems(items, orderDetail, listSelectionModel);
	        }

	        return items;
	    }
	
	@Override
	public void addOrderItem(List<ListItem> items, Order order, OrderMode orderMode) {
		// This check is needed because SoneparOrderListItem casts the fields to SoneparOrderFields
		// unchecked; other orders fall back to the generic OrderListItem.
		if(order.getFields() instanceof SoneparOrderFields)
		{
			OrderListItem orderItem = new SoneparOrderListItem(getContext(),
				getNavigationController(), order, this, orderMode);
			items.add(orderItem);
		}
		else
		{
				OrderListItem orderItem = new OrderListItem(getContext(),
						getNavigationController(), order, this, orderMode);
				items.add(orderItem);
		}
	}
}
