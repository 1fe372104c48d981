/*
 * Builds and prefills the order-remark form for this checkout. onCreate first creates the six
 * comment entries when the model has none, then fills name and phone from the selected delivery
 * address, or else the user's own name. It also observes the selected contract; once that yields a
 * contract, it observes the contract itself and copies its invoice reference into the reference
 * field. Each observer removes itself on its first callback, so each value is filled in once.
 */
package com.pelmeria.sonepar.se.component.checkout.remark;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.remark.OrderComment;
import com.pelmeria.android.component.checkout.remark.OrderCommentType;
import com.pelmeria.android.component.checkout.remark.RemarkViewController;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.model.user.contract.Contract;
import com.pelmeria.android.model.user.contract.ContractObserver;
import com.pelmeria.android.model.user.contract.SelectedContract;
import com.pelmeria.android.model.user.contract.SelectedContractObserver;
import com.pelmeria.android.resources.person.Person;
import com.pelmeria.sonepar.se.R;
import com.pelmeria.sonepar.se.resources.SoneparSEContractFields;

import java.util.List;
import java.util.Vector;

public class SoneparSERemarkViewController extends RemarkViewController
        implements ContractObserver, SelectedContractObserver {

    /**
     * Positions in the list built by initializeRemark: reference 0, name 1, phone 2,
     * partial-delivery check box 3, warning text 4, order message 5.
     */
    public static int FIELD_INVOICE_REFERENCE = 0;
    public static int FIELD_CUSTOMER_NAME = 1;
    public static int FIELD_CUSTOMER_PHONE = 2;
    public static int FIELD_ORDER_NOTE = 5;

    /**
     * Assigned only on the branch of initializeRemark that creates the list; later steps write
     * prefilled text through them.
     */
    private OrderComment _invoice;
    private OrderComment _name;
    private OrderComment _phone;

    public SoneparSERemarkViewController(CheckoutManager checkoutManager,
            CheckoutState state, SoneparSERemarkModel model) {
        super(checkoutManager, state, model);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before the prefill below, which writes into the entries created here.
        initializeRemark();

        App app = App.getInstance();
        User user = app.getUser_2();
        // Observation starts after the entries exist, so a contract callback can fill the
        // reference.
        user.getSelectedContract().addObserver(this, true);

        SoneparSERemarkModel model = (SoneparSERemarkModel) getModel();
        Address deliveryAddress = model.getSelectedDeliveryAddress();
        // With a delivery address, both name and phone come from its contact person. Otherwise
        // only the name is set, and it is an empty string when the user has no person.
        if (deliveryAddress != null) {
            _name.setText(deliveryAddress.getPerson().getName());
            _phone.setText(deliveryAddress.getPerson().getPhone());
        }
        else {
            Person person = user.getPerson();
            String name = person != null ? person.getName() : "";
            _name.setText(name);
        }
    }

    protected void initializeRemark() {
        Context context = getContext();
        SoneparSERemarkModel model = (SoneparSERemarkModel) getModel();
        List<OrderComment> orderComments = model.getOrderComments();
        // The list is built only when the model holds none, so an existing list is kept as is.
        if (orderComments == null) {
            orderComments = new Vector<OrderComment>();

            OrderComment invoice = _invoice = new OrderComment();
            _invoice.setName(context.getString(R.string.reference));
            _invoice.setType(OrderCommentType.TEXT_FIELD);
            _invoice.setMandatory(true);
            orderComments.add(invoice);

            OrderComment name = _name = new OrderComment();
            _name.setName(context.getString(R.string.name));
            _name.setType(OrderCommentType.TEXT_FIELD);
            _name.setMandatory(true);
            orderComments.add(name);

            OrderComment phone = _phone = new OrderComment();
            _phone.setName(context.getString(R.string.phone));
            _phone.setType(OrderCommentType.TEXT_FIELD);
            // Phone input is capped at 35 characters.
            _phone.setMaxLength(35);
            orderComments.add(phone);

            OrderComment partialDelivery = new OrderComment();
            partialDelivery.setName(context.getString(R.string.part_delivery));
            // The only entry with a key path; it names the same partialDelivery property that
            // SoneparSERemarkModel exposes.
            partialDelivery.setKeyPath("partialDelivery");
            partialDelivery.setType(OrderCommentType.CHECK_BOX);
            orderComments.add(partialDelivery);

            OrderComment remarkWarning = new OrderComment();
            remarkWarning.setName(context.getString(
                    R.string.remark_warning));
            remarkWarning.setType(OrderCommentType.TEXT_VIEW);
            orderComments.add(remarkWarning);

            OrderComment orderMessage = new OrderComment();
            orderMessage.setName(context.getString(R.string.order_message));
            orderMessage.setType(OrderCommentType.TEXT_AREA);
            orderComments.add(orderMessage);

            // Stores the list so later visits skip this setup.
            model.setOrderComments(orderComments);
        }
    }

    @Override
    public void onContractUpdated(Contract contract) {
        // Unsubscribes first, so only the first contract update fills the reference.
        contract.removeObserver(this);
        // The cast assumes the contract's fields are SoneparSEContractFields.
        SoneparSEContractFields fields = (SoneparSEContractFields) contract
                .getFields();
        _invoice.setText(fields.getInvoiceReference());
    }

    @Override
    public void onSelectedContractUpdated(SelectedContract selectedContract) {
        // One-shot: once the selected contract is known, observation moves to the contract itself;
        // with no contract nothing further happens.
        selectedContract.removeObserver(this);
        Contract.Observable contract = selectedContract.getContract();
        if (contract != null) {
            contract.addObserver(this, true);
        }
    }
}
