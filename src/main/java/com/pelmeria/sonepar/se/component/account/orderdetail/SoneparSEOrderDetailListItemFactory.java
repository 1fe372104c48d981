/*
 * Builds the row list for an order detail screen, choosing rows by the inherited cell factory's
 * edit mode. In read mode it adds, in order: the address when present, customer number, order
 * date, SE-specific consignment and order reference, the price rows allowed for the current user,
 * then the delivery rows. In edit mode it adds only the position rows.
 */
package com.pelmeria.sonepar.se.component.account.orderdetail;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.component.common.positionlists.PositionListSelectionModel;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.order.Order;
import com.pelmeria.android.model.user.order.OrderDetail;
import com.pelmeria.android.resources.order.OrderFields;
import com.pelmeria.sonepar.component.account.orderdetail.SoneparOrderDetailListItemFactory;
import com.pelmeria.sonepar.se.R;
import com.pelmeria.sonepar.se.resources.SoneparSEOrderFields;

import java.util.ArrayList;
import java.util.List;

public class SoneparSEOrderDetailListItemFactory extends
		SoneparOrderDetailListItemFactory {

	public SoneparSEOrderDetailListItemFactory(Context context,
			CellFactory cellFactory, final NavigationController navController) {
		super(context, cellFactory, navController);
	}

	@Override
	public List<ListItem> buildOrderDetailListItems(Order order,
			OrderDetail orderDetail,
			PositionListSelectionModel selectionModel) {

		// The app's current user supplies the price-visibility flags. The user is read only in the
		// non-edit branch.
		User user = App.getInstance().getUser_2();

		List<ListItem> listItems = new ArrayList<ListItem>();

		if (!_cellFactory.isEditMode()) {

			if (orderDetail.getAddress() != null) {
				addAddressListItem(listItems, orderDetail.getAddress());
			}

			OrderFields orderFields = order.getFields();

			addKeyValueItem(listItems, R.string.customer_number,
					orderDetail.getCustomerId());

			addKeyValueItem(listItems, R.string.order_date,
					formatDateShort(order.getOrderDate()));

			// Consignment and order reference rows need the SE field subtype. Any other field
			// type, or null fields, skips both rows.
			if (orderFields instanceof SoneparSEOrderFields) {
				final SoneparSEOrderFields seOrderFields = (SoneparSEOrderFields) orderFields;
				addKeyValueItem(listItems, R.string.consignment,
						seOrderFields.getConsignment());
				addKeyValueItem(listItems, R.string.order_reference,
						seOrderFields.getOrderReference());
			}

			// Net visibility takes precedence. If net is visible, both rows appear with gross
			// first. If only gross is visible, only gross appears. With neither flag set, there
			// are no price rows.
			if (user.isNetPriceVisible()) {
				String netPrice = formatPriceValue(orderDetail.getNetPrice());
				String grossPrice = formatPriceValue(orderDetail.getGrossPrice());

				addKeyValueItem(listItems, R.string.order_gross_price,
						grossPrice);
				addKeyValueItem(listItems, R.string.order_net_price, netPrice);
			}

			else if (user.isGrossPriceVisible()) {
				// This branch also runs the gross price through the price formatter.
				String grossPrice = formatPriceValue(orderDetail.getGrossPrice());
				addKeyValueItem(listItems, R.string.order_gross_price,
						grossPrice);
			}

			// Delivery rows always come last, after the key-value rows.
			addDeliveryItems(listItems, orderDetail, selectionModel);
		}

		else {
			// Edit mode shows positions only, with no address, date or price rows.
			addPositionItems(listItems, orderDetail, selectionModel);
		}

		return listItems;
	}


}
