/*
 * Holds the state of one SE checkout in a single object. Each checkout screen reaches it through
 * the model interface it needs. Getters return what the setters stored, without copying. The one
 * derived value is the selected delivery address, which combines the chosen delivery method with
 * the stored address id or the one-off address. The checkout id is the only value created on
 * demand.
 */
package com.pelmeria.sonepar.se.component.checkout;

import com.pelmeria.android.App;
import com.pelmeria.android.component.checkout.acknowledge.OrderAcknowledgeModel;
import com.pelmeria.android.component.checkout.address.DeliveryAddressModel;
import com.pelmeria.android.component.checkout.remark.OrderComment;
import com.pelmeria.android.component.checkout.store.PickupStoreModel;
import com.pelmeria.android.component.checkout.summary.SummaryModel;
import com.pelmeria.android.component.checkout.util.CheckoutId;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.sonepar.component.checkout.deliverymethod.DeliveryMethodModel;
import com.pelmeria.sonepar.se.component.checkout.deliverydate.SoneparSEDeliveryDateModel;
import com.pelmeria.sonepar.se.component.checkout.deliverymethod.SoneparSEDeliveryMethod;
import com.pelmeria.sonepar.se.component.checkout.remark.SoneparSERemarkModel;
import com.pelmeria.xml.elektroskandia.ElektroskandiaPurchaseOrder;
import com.pelmeria.xml.types.Summary;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Single shared state of the SE checkout; each screen sees it through its own model interface, and
 * the manager and its requests read and write it directly.
 */
public class SoneparSECheckoutModel implements
		DeliveryMethodModel<SoneparSEDeliveryMethod>,
		PickupStoreModel,
		DeliveryAddressModel,
		SoneparSEDeliveryDateModel,
		SoneparSERemarkModel,
		SummaryModel,
		OrderAcknowledgeModel {

	/**
	 * Lists are stored as given, not copied, so later changes by the caller show through.
	 */
	private List<Position> _basketPositions;
	/**
	 * Null until a method is chosen; getSelectedDeliveryAddress depends on it.
	 */
	private SoneparSEDeliveryMethod _deliveryMethod;
	/**
	 * Integer, so null means no store has been chosen.
	 */
	private Integer _pickupStoreId;
	/**
	 * Id in the user's address list, used only when the method is DELIVERY_ADDRESS.
	 */
	private IdentByteArray _deliveryAddressId;
	/**
	 * Kept even after another method is chosen; only getSelectedDeliveryAddress decides whether it
	 * is used.
	 */
	private Address _oneOffAddress;
	/**
	 * The days offered, as Calendars; the chosen day is kept separately as a Date.
	 */
	private List<Calendar> _deliveryDates;
	private Date _deliveryDate;
	private List<OrderComment> _orderComments;
	private boolean _partialDelivery;
	private ElektroskandiaPurchaseOrder _order;
	private Summary _summary;
	private CheckoutId _checkoutId;
	private List<String> _acceptanceMessages;
	private String _orderId;

	public List<Position> getBasketPositions() {
		return _basketPositions;
	}

	public void setBasketPositions(List<Position> basketPositions) {
		_basketPositions = basketPositions;
	}

	/**
	 * All SE methods, in the order they are listed; the first is preselected.
	 */
	@Override
	public SoneparSEDeliveryMethod[] getDeliveryMethods() {
		// values() returns a new array on each call, so a caller can change it without affecting
		// the enum or later calls.
		return SoneparSEDeliveryMethod.values();
	}

	@Override
	public SoneparSEDeliveryMethod getSelectedDeliveryMethod() {
		return _deliveryMethod;
	}

	@Override
	public void setSelectedDeliveryMethod(SoneparSEDeliveryMethod deliveryMethod) {
		_deliveryMethod = deliveryMethod;
	}

	@Override
	public Integer getPickupStoreId() {
		return _pickupStoreId;
	}

	@Override
	public void setPickupStoreId(Integer id) {
		_pickupStoreId = id;
	}

	@Override
	public IdentByteArray getSelectedDeliveryAddressId() {
		return _deliveryAddressId;
	}

	@Override
	public void setSelectedDeliveryAddressId(IdentByteArray selectedDeliveryAddressId) {
		_deliveryAddressId = selectedDeliveryAddressId;
	}

	public Address getOneOffAddress() {
		return _oneOffAddress;
	}

	public void setOneOffAddress(Address oneOffAddress) {
		_oneOffAddress = oneOffAddress;
	}

	/**
	 * The address the order goes to by the chosen method: one of the user's addresses, the one-off
	 * address, or null for a pick-up.
	 */
	@Override
	public Address getSelectedDeliveryAddress() {
		Address address = null;
		// With no method chosen yet, neither branch matches and the result is null.
		if (_deliveryMethod == SoneparSEDeliveryMethod.DELIVERY_ADDRESS) {
			// Looked up on each call, so the result follows the current address list and the
			// current id.
			address = App.getInstance().getUser_2().getAddressList().getAddress(_deliveryAddressId);
		}
		else if (_deliveryMethod == SoneparSEDeliveryMethod.ONE_OFF_ADDRESS) {
			// The one-off address is returned as stored, with no lookup.
			address = _oneOffAddress;
		}
		return address;
	}

	/**
	 * The days the server offers for delivery, earliest first.
	 */
	@Override
	public List<Calendar> getDeliveryDates() {
		return _deliveryDates;
	}

	public void setDeliveryDates(List<Calendar> deliveryDates) {
		_deliveryDates = deliveryDates;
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
	public List<OrderComment> getOrderComments() {
		return _orderComments;
	}

	@Override
	public void setOrderComments(List<OrderComment> orderComments) {
		_orderComments = orderComments;
	}

	@Override
	public boolean isPartialDelivery() {
		return _partialDelivery;
	}

	@Override
	public void setPartialDelivery(boolean partialDelivery) {
		_partialDelivery = partialDelivery;
	}

	public ElektroskandiaPurchaseOrder getOrder() {
		return _order;
	}

	public void setOrder(ElektroskandiaPurchaseOrder order) {
		_order = order;
	}

	@Override
	public Summary getSummary() {
		return _summary;
	}

	public void setSummary(Summary summary) {
		_summary = summary;
	}

	/**
	 * Created on first use, so it is never null; the manager resets it after an order.
	 */
	public CheckoutId getCheckoutId() {
		// Created in place, so later calls return the same object until the field is replaced.
		if (_checkoutId == null) {
			_checkoutId = new CheckoutId();
		}
		return _checkoutId;
	}

	@Override
	public List<String> getAcceptanceMessages() {
		return _acceptanceMessages;
	}

	public void setAcceptanceMessages(List<String> acceptanceMessages) {
		_acceptanceMessages = acceptanceMessages;
	}

	@Override
	public String getOrderId() {
		return _orderId;
	}

	/**
	 * Stored as given; this class neither checks nor clears it.
	 */
	public void setOrderId(String orderId) {
		_orderId = orderId;
	}
}
