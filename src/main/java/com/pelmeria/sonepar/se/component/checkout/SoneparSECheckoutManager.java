/*
 * Runs the SE checkout as a state machine. The constructor creates one screen controller, request
 * wrapper or sync step per SoneparSECheckoutState. Each step reports back through next, back or
 * handleError with itself. next switches on that step's state to push the following screen or
 * execute the following request. Screens, requests and createOrder share one
 * SoneparSECheckoutModel holding the copied basket positions, delivery choices, comments, the
 * built purchase order and the server responses. start must run first. Placing an order runs:
 * remark, build order, summary request, summary screen, ping, rebuild order, place order,
 * post-order sync, acknowledgement.
 */
package com.pelmeria.sonepar.se.component.checkout;

import android.content.Context;
import android.util.Log;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.component.checkout.CheckoutActivity;
import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutStep;
import com.pelmeria.android.component.checkout.CheckoutTransition;
import com.pelmeria.android.component.checkout.acknowledge.OrderAcknowledgeViewController;
import com.pelmeria.android.component.checkout.remark.OrderComment;
import com.pelmeria.android.component.checkout.requests.CheckoutRequest;
import com.pelmeria.android.component.checkout.requests.SyncCheckoutStep;
import com.pelmeria.android.component.checkout.util.CheckoutUtil;
import com.pelmeria.android.component.checkout.viewcontrollers.CheckoutViewController;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.model.user.basket.Basket;
import com.pelmeria.android.model.user.lists.ListUtil;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.util.IdUtil;
import com.pelmeria.android.util.IfxAssert;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;
import com.pelmeria.sonepar.component.checkout.deliverymethod.DeliveryMethodViewController;
import com.pelmeria.sonepar.se.component.checkout.address.SoneparSEDeliveryAddressViewController;
import com.pelmeria.sonepar.se.component.checkout.address.SoneparSEOneOffAddressViewController;
import com.pelmeria.sonepar.se.component.checkout.deliverydate.SoneparSEDateViewController;
import com.pelmeria.sonepar.se.component.checkout.remark.SoneparSERemarkViewController;
import com.pelmeria.sonepar.se.component.checkout.requests.GetDeliveryDatesRequestWrapper;
import com.pelmeria.sonepar.se.component.checkout.requests.GetSummaryRequestWrapper;
import com.pelmeria.sonepar.se.component.checkout.requests.PingRequestWrapper;
import com.pelmeria.sonepar.se.component.checkout.requests.PlaceOrderRequestWrapper;
import com.pelmeria.sonepar.se.component.checkout.store.SoneparSEPickUpStoreViewController;
import com.pelmeria.sonepar.se.component.checkout.summary.SoneparSESummaryViewController;
import com.pelmeria.sonepar.se.component.checkout.terms.SoneparSETermsViewController;
import com.pelmeria.sonepar.se.resources.SoneparSEUserFields;
import com.pelmeria.xml.elektroskandia.ConfirmationResponse;
import com.pelmeria.xml.elektroskandia.ElektroskandiaPurchaseOrder;
import com.pelmeria.xml.elektroskandia.SummaryResponse;

import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CancellationException;

import javax.xml.datatype.XMLGregorianCalendar;

public class SoneparSECheckoutManager implements CheckoutManager {

	private static final boolean LOG_DEBUG = false;


	/**
	 * The hosting activity serves as Context for requests and syncs. It is finished on abort, on
	 * acknowledgement and on a failed start sync.
	 */
	private ActivityBase _activity;

	/**
	 * Screens are pushed onto this controller by show and popped by back. An empty stack tells
	 * handleError that no screen has been shown yet.
	 */
	private NavigationController _navController;

	/**
	 * This model is created before initSteps because most screen controllers receive it in their
	 * constructors.
	 */
	private SoneparSECheckoutModel _model;

	private CheckoutViewController _termsViewController;

	private CheckoutViewController _acknowledgeViewController;

	private CheckoutViewController _deliveryMethodViewController;

	private CheckoutViewController _pickupStoreViewController;

	private CheckoutViewController _deliveryAddressViewController;

	private CheckoutViewController _oneOffAddressViewController;

	private CheckoutViewController _deliveryDateViewController;

	private CheckoutViewController _remarkViewController;

	private CheckoutViewController _summaryViewController;

	private CheckoutRequest<?> _getDeliveryDatesRequest;

	private CheckoutRequest<?> _pingRequest;

	private CheckoutRequest<?> _placeOrderRequest;

	private CheckoutRequest<?> _summaryRequest;

	/**
	 * Three separate sync steps are kept so that next and handleError can tell from the state
	 * which sync finished.
	 */
	private SyncCheckoutStep _syncOnStart;

	private SyncCheckoutStep _syncAfterOrder;

	private SyncCheckoutStep _syncAfterConcurrentModification;


	public SoneparSECheckoutManager(CheckoutActivity activity) {
		_activity = activity;
		_navController = activity.getNavigationController();
		_model = new SoneparSECheckoutModel();
		initSteps();
	}


	public Context getContext() {
		return _activity;
	}


	/**
	 * The terms controller and every request and sync step get only this manager and their state,
	 * not the model.
	 */
	private void initSteps() {

		_termsViewController = new SoneparSETermsViewController(this,
				SoneparSECheckoutState.TERMS);

		_deliveryMethodViewController = new DeliveryMethodViewController(this,
				SoneparSECheckoutState.DELIVERY_METHOD, _model);

		_deliveryAddressViewController = new SoneparSEDeliveryAddressViewController(
				this, SoneparSECheckoutState.DELIVERY_ADDRESS, _model);

		_pickupStoreViewController = new SoneparSEPickUpStoreViewController(
				this, SoneparSECheckoutState.PICK_UP_STORE, _model);

		_oneOffAddressViewController = new SoneparSEOneOffAddressViewController(
				this, SoneparSECheckoutState.ONE_OFF_ADDRESS, _model);

		_deliveryDateViewController = new SoneparSEDateViewController(this,
				SoneparSECheckoutState.DELIVERY_DATE, _model);

		_remarkViewController = new SoneparSERemarkViewController(this,
				SoneparSECheckoutState.REMARK, _model);

		_summaryViewController = new SoneparSESummaryViewController(this,
				SoneparSECheckoutState.SUMMARY, _model);

		_acknowledgeViewController = new OrderAcknowledgeViewController(this,
				SoneparSECheckoutState.ORDER_ACKNOWLEDGE, _model);

		_getDeliveryDatesRequest = new GetDeliveryDatesRequestWrapper(
				_activity, this,
				SoneparSECheckoutState.DELIVERY_DATES_REQUEST);

		_summaryRequest = new GetSummaryRequestWrapper(
				_activity, this,
				SoneparSECheckoutState.SUMMARY_REQUEST);

		_pingRequest = new PingRequestWrapper(_activity, this,
				SoneparSECheckoutState.PING_REQUEST);

		_placeOrderRequest = new PlaceOrderRequestWrapper(_activity, this,
				SoneparSECheckoutState.PLACE_ORDER_REQUEST);

		_syncOnStart = new SyncCheckoutStep(_activity, this,
				SoneparSECheckoutState.SYNC_ON_START);

		_syncAfterOrder = new SyncCheckoutStep(_activity, this,
				SoneparSECheckoutState.SYNC_AFTER_ORDER);

		_syncAfterConcurrentModification = new SyncCheckoutStep(_activity,
				this, SoneparSECheckoutState.SYNC_AFTER_CONCURRENT_MODIFICATION);

	}

	@Override
	public void start() {
		// The basket positions are stored in the model before the start sync runs. All later steps
		// use those positions.
		copyBasket();
		send(_syncOnStart);
	}

	@Override
	public void next(CheckoutStep currentStep, CheckoutTransition transition) {

		// Each case names the step that has just completed, not the one about to run.
		switch (currentStep.getState().value()) {

		case SoneparSECheckoutState.Ordinal.TERMS:
			show(_deliveryMethodViewController);
			break;

		case SoneparSECheckoutState.Ordinal.DELIVERY_METHOD:
			// A delivery method outside the three handled values hits an assertion failure instead
			// of showing a screen.
			switch (_model.getSelectedDeliveryMethod()) {
			case PICK_UP_STORE:
				show(_pickupStoreViewController);
				break;
			case DELIVERY_ADDRESS:
				show(_deliveryAddressViewController);
				break;
			case ONE_OFF_ADDRESS:
				show(_oneOffAddressViewController);
				break;
			default:
				IfxAssert.fail("Invalid delivery method: "
						+ _model.getSelectedDeliveryMethod());
			}
			break;

		// All three delivery choices send the same delivery-dates request. Its completion shows
		// the date screen.
		case SoneparSECheckoutState.Ordinal.PICK_UP_STORE:
			send(_getDeliveryDatesRequest);
			break;

		case SoneparSECheckoutState.Ordinal.DELIVERY_ADDRESS:
			send(_getDeliveryDatesRequest);
			break;

		case SoneparSECheckoutState.Ordinal.ONE_OFF_ADDRESS:
			send(_getDeliveryDatesRequest);
			break;

		case SoneparSECheckoutState.Ordinal.DELIVERY_DATE:
			show(_remarkViewController);
			break;

		case SoneparSECheckoutState.Ordinal.REMARK:
			// The order is built into the model before the summary request is sent.
			createOrder();
			send(_summaryRequest);
			break;

		case SoneparSECheckoutState.Ordinal.SUMMARY:
			send(_pingRequest);
			break;

		case SoneparSECheckoutState.Ordinal.ORDER_ACKNOWLEDGE:
			_activity.finish();
			break;

		case SoneparSECheckoutState.Ordinal.SUMMARY_REQUEST:
			show(_summaryViewController);
			break;

		case SoneparSECheckoutState.Ordinal.PING_REQUEST:
			// The order is rebuilt from the current model right before placement, rather than
			// reusing the one built after the remark step.
			createOrder();
			send(_placeOrderRequest);
			break;

		case SoneparSECheckoutState.Ordinal.PLACE_ORDER_REQUEST:

			// Reset the checkout id and clear the basket once the order has
			// been placed.
			getModel().getCheckoutId().reset();

			Basket basket = App.getInstance().getBasket();
			ListUtil.clearList(basket);

			// The acknowledgement screen follows this sync both on success and, via handleError,
			// on failure.
			send(_syncAfterOrder);

			break;

		case SoneparSECheckoutState.Ordinal.DELIVERY_DATES_REQUEST:
			show(_deliveryDateViewController);
			break;

		case SoneparSECheckoutState.Ordinal.SYNC_ON_START:
			// The cast expects the user's fields to be SoneparSEUserFields. Users who have already
			// accepted the terms skip the terms screen.
			SoneparSEUserFields userFields = (SoneparSEUserFields) getApp()
					.getUser_2().getFields();
			if (userFields.isTermsAndConditionsAccepted()) {
				show(_deliveryMethodViewController);
			} else {
				show(_termsViewController);
			}
			break;

		case SoneparSECheckoutState.Ordinal.SYNC_AFTER_ORDER:
			show(_acknowledgeViewController);
			break;

		default:
			IfxAssert.fail("Invalid checkout state: " + currentStep.getState());
		}

	}

	@Override
	public void back(CheckoutStep currentStep) {
		// currentStep is ignored, and back simply pops the navigation stack.
		_navController.back();
	}

	@Override
	public void abort() {
		_activity.finish();
	}

	@Override
	public void handleError(CheckoutStep currentStep, Exception e) {

		// A cancellation before any screen was pushed, such as during the start sync, ends
		// checkout. Later cancellations are handled per state below.
		if (e instanceof CancellationException
				&& _navController.getViewControllers().isEmpty()) {
			abort();
		} else {

			switch (currentStep.getState().value()) {
			case SoneparSECheckoutState.Ordinal.SUMMARY_REQUEST:
			case SoneparSECheckoutState.Ordinal.PLACE_ORDER_REQUEST:
				// Only a ConcurrentModificationException starts the resync. Other exceptions in
				// these two states are ignored here.
				if (e instanceof ConcurrentModificationException) {
					send(_syncAfterConcurrentModification);
				}
				break;

			case SoneparSECheckoutState.Ordinal.SYNC_ON_START:
				_activity.finish();
				break;

			// The order was already placed, so the acknowledgement is shown even when the
			// post-order sync fails.
			case SoneparSECheckoutState.Ordinal.SYNC_AFTER_ORDER:
				show(_acknowledgeViewController);
				break;

			default:
				Log.w("IFXShop", "SoneparSECheckoutManager: unhandled error in state "
						+ currentStep.getState() + ": " + e.getMessage(), e);
			}
		}

	}

	private void show(CheckoutViewController vc) {
		_navController.addViewController(vc);
	}

	private void send(CheckoutRequest<?> request) {
		request.execute();
	}

	private void send(SyncCheckoutStep syncRequest) {
		syncRequest.execute();
	}

	public SoneparSECheckoutModel getModel() {
		return _model;
	}

	private void copyBasket() {
		List<Position> positions = CheckoutUtil.copyBasketPositions();
		getModel().setBasketPositions(positions);
	}

	/**
	 * Fills the model's order from the copied positions, contract, delivery method, delivery date
	 * and remark fields. The comment list is read by index using the remark controller's field
	 * constants, so it must hold an entry at each of the four indexes. A null list leaves all four
	 * remark values null.
	 */
	private void createOrder() {

		SoneparSECheckoutModel model = getModel();

		List<Position> positions = model.getBasketPositions();
		Date deliveryDate = model.getDeliveryDate();
		List<OrderComment> comments = model.getOrderComments();

		String invoiceReference = null;
		String customerName = null;
		String customerPhone = null;
		String orderNote = null;

		if (comments != null) {
			invoiceReference = comments.get(
					SoneparSERemarkViewController.FIELD_INVOICE_REFERENCE)
					.getText();
			customerName = comments.get(
					SoneparSERemarkViewController.FIELD_CUSTOMER_NAME)
					.getText();
			customerPhone = comments.get(
					SoneparSERemarkViewController.FIELD_CUSTOMER_PHONE)
					.getText();
			orderNote = comments.get(
					SoneparSERemarkViewController.FIELD_ORDER_NOTE).getText();

		}

		ElektroskandiaPurchaseOrder order = new ElektroskandiaPurchaseOrder();
		order.setPosition(CheckoutUtil.buildSoapPositions(positions));

		// Set contract id if a contract is selected
		IdentByteArray contractId = getApp().getUser_2().getSelectedContractId();
		if (contractId != null) {
			order.setContractId(contractId.getBytes());
		}

		XMLGregorianCalendar date;
		// With no delivery date chosen, the order's date stays null.
		if (deliveryDate != null) {
			date = SoapUtil.getXMLDate(deliveryDate);
		} else {
			date = null;
		}

		IdentByteArray addressId;
		// Pickup sets only the store id and never the date. Both address methods set the date. Any
		// other method sets no destination at all.
		switch (model.getSelectedDeliveryMethod()) {
		case PICK_UP_STORE:
			order.setPickupStoreId(IdUtil.idToBytes(model.getPickupStoreId()));
			break;
		case DELIVERY_ADDRESS:
			addressId = model.getSelectedDeliveryAddressId();
			// The selected address id is dereferenced without a null check, so it must be set for
			// this method.
			order.setDeliveryAddressId(addressId.getBytes());
			// date required only for delivery
			order.setDeliveryDate(date);
			break;
		case ONE_OFF_ADDRESS:
			order.setOneOffDeliveryAddress(model.getOneOffAddress()
					.toSoapAddress());
			// date required only for delivery
			order.setDeliveryDate(date);
			break;
		default:
			break;
		}

		// Part delivery and the remark fields are set whatever the delivery method.
		order.setPartDelivery(model.isPartialDelivery());
		order.setCustomerName(customerName);
		order.setCustomerPhone(customerPhone);
		order.setInvoiceReference(invoiceReference);
		order.setNote(orderNote);

		// This replaces any order built earlier in the same checkout.
		model.setOrder(order);
	}


	/**
	 * Stores the response's information entries as acceptance messages and its order number as the
	 * order id.
	 */
	public void updateConfirmationResponse(ConfirmationResponse response) {

		SoneparSECheckoutModel model = getModel();

		model.setAcceptanceMessages(response.getInformationEntry());

		String orderId = response.getOrderNumber();

		model.setOrderId(orderId);
	}


	/**
	 * Stores only the summary part of the response in the model.
	 */
	public void updateSummaryResponse(SummaryResponse response) {

		SoneparSECheckoutModel model = getModel();

		model.setSummary(response.getSummary());

	}


	private App getApp() {
		return App.getInstance();
	}

}
