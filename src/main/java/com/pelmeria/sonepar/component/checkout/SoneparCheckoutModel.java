/*
 * Holds all data for one checkout and implements each step's model interface, so every view
 * controller and the manager read and write the same instance. Most members are plain fields with
 * a getter and setter. Only a few do more: the acceptance message is wrapped in a new list, the
 * checkout id is created lazily, delivery methods are looked up by id, the order id is kept as a
 * string converted from bytes, and the address list is read from the current user rather than
 * stored.
 */
package com.pelmeria.sonepar.component.checkout;

import com.pelmeria.android.App;
import com.pelmeria.android.component.checkout.acknowledge.OrderAcknowledgeModel;
import com.pelmeria.android.component.checkout.address.DeliveryAddressModel;
import com.pelmeria.android.component.checkout.deliverydate.DeliveryDateModel;
import com.pelmeria.android.component.checkout.deliverymethod.DeliveryMethodModel;
import com.pelmeria.android.component.checkout.remark.OrderComment;
import com.pelmeria.android.component.checkout.summary.SummaryModel;
import com.pelmeria.android.component.checkout.util.CheckoutId;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.address.AddressList;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.util.EqualsUtil;
import com.pelmeria.android.util.IdUtil;
import com.pelmeria.sonepar.component.checkout.partialdelivery.PartialDeliveryModel;
import com.pelmeria.sonepar.component.checkout.remark.SoneparRemarkModel;
import com.pelmeria.sonepar.component.checkout.shortcut.CheckoutShortcutModel;
import com.pelmeria.xml.types.DeliveryMethod;
import com.pelmeria.xml.types.Summary;
import com.pelmeria.xml.wf.SoneparOrder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SoneparCheckoutModel implements
		DeliveryAddressModel,
		DeliveryDateModel,
		DeliveryMethodModel,
		PartialDeliveryModel,
		CheckoutShortcutModel,
		SoneparRemarkModel,
		OrderAcknowledgeModel,
		SummaryModel {
	
	private IdentByteArray _deliveryMethodId;
	private List<DeliveryMethod> _deliveryMethods;
	
	private List<String> _acceptanceMessages;
	private CheckoutId _checkoutId;
	private List<Position> _basketPositions;
	private Date _deliveryDate;
	private IdentByteArray _selectedContractId;
	private String _orderId;
	private SoneparOrder _order;
	private Summary _summary;
	private IdentByteArray _deliveryAddressId;
	/**
	 * Three states: true or false is a user choice, while null means the partial delivery view is
	 * skipped and the order is sent with false.
	 */
	private Boolean _partDelivery;
	/**
	 * Entries are addressed by the position constants of SoneparRemarkViewController when the
	 * order is built.
	 */
	private List<OrderComment> _orderComments;
	private boolean _adhocConsignmentMandatory;

	@Override
	public List<String> getAcceptanceMessages() {
		return _acceptanceMessages;
	}

	/**
	 * Each call replaces any earlier messages with a fresh one-element list; a null message gives
	 * a list containing null rather than an empty list.
	 */
	public void setAcceptanceMessage(String acceptanceMessage) {
		List<String> messages = new ArrayList<String>();
		messages.add(acceptanceMessage);
		_acceptanceMessages = messages;
	}

	//
	// Checkout methods
	//

	public AddressList getAddressList() {
		// Nothing is cached, so each call reflects whichever user the app holds at that moment.
		User user = App.getInstance().getUser_2();
		return user.getAddressList();
	}

	@Override
	public boolean isAdhocConsignmentMandatory() {
		return _adhocConsignmentMandatory;
	}

	public void setAdhocConsignmentMandatory(boolean value) {
		_adhocConsignmentMandatory = value;
	}

	public List<Position> getBasketPositions() {
		return _basketPositions;
	}

	public void setBasketPositions(List<Position> basketPositions) {
		_basketPositions = basketPositions;
	}

	public CheckoutId getCheckoutId() {
		// Created on first access so callers never get null; the manager's reset after placing an
		// order acts on this same instance.
		if (_checkoutId == null) {
			_checkoutId = new CheckoutId();
		}
		return _checkoutId;
	}

	@Override
	public Date getDeliveryDate() {
		return _deliveryDate;
	}

	@Override
	public void setDeliveryDate(Date deliveryDate) {
		_deliveryDate = deliveryDate;
	}

	@Override
	public DeliveryMethod getDeliveryMethod(IdentByteArray id) {
		List<DeliveryMethod> deliveryMethods = getDeliveryMethods();
		if (deliveryMethods != null) {
			// Linear search that wraps each method's raw id in an IdentByteArray to compare it
			// with the requested id; it returns the first match, or null when the list is null or
			// nothing matches.
			for (DeliveryMethod item : deliveryMethods) {
				IdentByteArray itemId = new IdentByteArray(item.getId());
				if (EqualsUtil.equals(id, itemId)) {
					return item;
				}
			}
		}
		return null;
	}

	@Override
	public List<DeliveryMethod> getDeliveryMethods() {
		return _deliveryMethods;
	}

	public SoneparOrder getOrder() {
		return _order;
	}

	public void setOrder(SoneparOrder order) {
		_order = order;
	}

	@Override
	public List<OrderComment> getOrderComments() {
		return _orderComments;
	}

	@Override
	public void setOrderComments(List<OrderComment> orderComments) {
		_orderComments = orderComments;
	}

	@Override
	public String getOrderId() {
		return _orderId;
	}

	public void setOrderId(byte[] orderId) {
		// The conversion happens when the id is set, so getOrderId returns the string form
		// directly.
		_orderId = IdUtil.byteArrayToString(orderId);
	}

	@Override
	public Boolean getPartialDelivery() {
		return _partDelivery;
	}

	@Override
	public void setPartialDelivery(Boolean value) {
		_partDelivery = value;
	}

	@Override
	public IdentByteArray getSelectedDeliveryAddressId() {
		return _deliveryAddressId;
	}

	@Override
	public void setSelectedDeliveryAddressId(IdentByteArray selectedDeliveryAddressId) {
		_deliveryAddressId = selectedDeliveryAddressId;
	}

	@Override
	public IdentByteArray getSelectedDeliveryMethodId() {
		return _deliveryMethodId;
	}

	@Override
	public void setSelectedDeliveryMethodId(IdentByteArray selectedDeliveryMethodId) {
		_deliveryMethodId = selectedDeliveryMethodId;
	}

	public void setDeliveryMethods(List<DeliveryMethod> deliveryMethods) {
		_deliveryMethods = deliveryMethods;
	}

	@Override
	public IdentByteArray getSelectedContractId() {
		return _selectedContractId;
	}

	public void setSelectedContractId(IdentByteArray contractId) {
		_selectedContractId = contractId;
	}

	@Override
	public Summary getSummary() {
		return _summary;
	}

	public void setSummary(Summary summary) {
		_summary = summary;
	}

}
