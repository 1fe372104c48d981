/*
 * Builds the list row for one order using Sonepar's own fields in place of the inherited row view.
 * getView inflates the layout once and keeps it in _view, so each later call returns that same
 * view without reading the order again. The second line depends on the order mode: DELIVERED shows
 * the delivery date for closed orders or a cancelled label, and any other mode shows the order
 * date. Consignment and reference get short labels and are hidden when empty. The order's fields
 * must be SoneparOrderFields because they are cast without a check.
 */
package com.pelmeria.sonepar.component.account.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.component.order.OrderListItem;
import com.pelmeria.android.component.order.OrderListItemFactory;
import com.pelmeria.android.component.order.OrderMode;
import com.pelmeria.android.model.user.order.Order;
import com.pelmeria.android.resources.order.OrderState;
import com.pelmeria.android.resources.time.DateTime;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.resources.SoneparOrderFields;

public class SoneparOrderListItem extends OrderListItem {

    public SoneparOrderListItem(Context context, NavigationController navigationController,
                              Order order, OrderListItemFactory orderListItemFactory, OrderMode orderMode) {
        super(context, navigationController, order, orderListItemFactory, orderMode);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView() {
        if (_view == null) {
            LayoutInflater inflater = LayoutInflater.from(_context);
            _view = inflater.inflate(R.layout.list_item_order, null);

            // An order whose fields are of another type throws a ClassCastException here, which is
            // why the factory builds this row only for SoneparOrderFields.
            SoneparOrderFields sfields = (SoneparOrderFields) _order.getFields();
            String number = _order.getNumber();
            String consignment = sfields.getConsignment();
            String orderRef = sfields.getOrderReference();
            String description;

            // In DELIVERED mode, any state other than CLOSED or CANCELLED leaves the description
            // null, and that hides the second line below.
            if (_orderMode == OrderMode.DELIVERED) {
                DateTime date = _order.getDeliveryDate();
                OrderState orderState = _order.getOrderState();
                if (orderState == OrderState.CLOSED) {
                    description = _context.getString(R.string.delivered) + ": "
                            + _orderListItemFactory.formatDateShort(date);
                } else if (orderState == OrderState.CANCELLED) {
                    description = _context.getString(R.string.order_state_cancelled);
                } else {
                    description = null;
                }
            } else {
                // Modes other than DELIVERED show the ordered label, a colon and the short order
                // date from the factory.
                DateTime date = _order.getOrderDate();
                description = _context.getString(R.string.ordered) + ": "
                        + _orderListItemFactory.formatDateShort(date);
            }

            ImageView iconView = (ImageView) _view.findViewById(R.id.icon);
            int icon = getIconId();
            iconView.setImageResource(icon);

            TextView textView1 = (TextView) _view.findViewById(R.id.text1);
            textView1.setText(number);

            TextView textView2 = (TextView) _view.findViewById(R.id.text2);
            // Empty lines are set to GONE rather than given blank text, so the row collapses
            // instead of leaving a gap.
            if (!isEmpty(description)) {
                textView2.setText(description);
            } else {
                textView2.setVisibility(View.GONE);
            }

            TextView textView3 = (TextView) _view.findViewById(R.id.text3);
            if (!isEmpty(consignment)) {
                consignment = _context.getString(R.string.consignment_abbreviation) + ": " + consignment;
                textView3.setText(consignment);
            } else {
                textView3.setVisibility(View.GONE);
            }

            TextView textView4 = (TextView) _view.findViewById(R.id.text4);
            if (!isEmpty(orderRef)) {
                orderRef = _context.getString(R.string.reference_abbreviation) + ": " + orderRef;
                textView4.setText(orderRef);
            } else {
                textView4.setVisibility(View.GONE);
            }

            View spacer = _view.findViewById(R.id.spacer);
            // Non-empty values were prefixed above, so this is true only when both lines were
            // hidden, and only then is the spacer shown.
            if (isEmpty(consignment) && isEmpty(orderRef)) {
                spacer.setVisibility(View.VISIBLE);
            } else {
                spacer.setVisibility(View.GONE);
            }

            // The caret is added only for enabled rows whose layout has a widget_frame, and
            // because this runs once per cached view it is never added twice.
            if (_enabled) {
                ViewGroup frame = (ViewGroup) _view.findViewById(R.id.widget_frame);
                if (frame != null) {
                    View caret = inflater.inflate(R.layout.caret, null);
                    frame.addView(caret);
                }
            }
        }
        return _view;
    }

    /**
     * Null and "" count alike, so a missing field and a blank one both hide their line.
     */
    protected boolean isEmpty(String str) {
        return str == null ? true : str.isEmpty();
    }

}
