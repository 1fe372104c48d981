/*
 * Drives a checkout flow as a state machine over view steps, web requests and sync steps that all
 * share one SoneparCheckoutModel. Each step carries a SoneparCheckoutState, and when it finishes
 * it calls next, which switches on that state to push the following view onto the navigation
 * controller or execute the following request. start must be called first: it copies the basket
 * into the model and sends the checkout info request, whose success shows the shortcut view. From
 * there the path runs through address, method, optional partial delivery, date and remark, or
 * jumps straight to remark, then sync, summary, ping, place order, sync and acknowledgement.
 * handleError chooses per state whether to finish, jump to acknowledgement or only log.
 */
package com.pelmeria.sonepar.component.checkout;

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
import com.pelmeria.android.component.checkout.deliverydate.DateViewController;
import com.pelmeria.android.component.checkout.deliverymethod.DeliveryMethodViewController;
import com.pelmeria.android.component.checkout.remark.OrderComment;
import com.pelmeria.android.component.checkout.requests.CheckoutRequest;
import com.pelmeria.android.component.checkout.requests.SyncCheckoutStep;
import com.pelmeria.android.component.checkout.util.CheckoutUtil;
import com.pelmeria.android.component.checkout.viewcontrollers.CheckoutViewController;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.basket.Basket;
import com.pelmeria.android.model.user.lists.ListUtil;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.util.IfxAssert;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;
import com.pelmeria.sonepar.component.checkout.address.SoneparDeliveryAddressViewController;
import com.pelmeria.sonepar.component.checkout.partialdelivery.PartialDeliveryViewController;
import com.pelmeria.sonepar.component.checkout.remark.SoneparRemarkViewController;
import com.pelmeria.sonepar.component.checkout.requests.GetCheckoutInfoRequestWrapper;
import com.pelmeria.sonepar.component.checkout.requests.GetSummaryRequestWrapper;
import com.pelmeria.sonepar.component.checkout.requests.PingRequestWrapper;
import com.pelmeria.sonepar.component.checkout.requests.PlaceOrderRequestWrapper;
import com.pelmeria.sonepar.component.checkout.shortcut.CheckoutShortcutViewController;
import com.pelmeria.sonepar.component.checkout.summary.SoneparSummaryViewController;
import com.pelmeria.sonepar.resources.SoneparUserFields;
import com.pelmeria.xml.wf.CheckoutInfo;
import com.pelmeria.xml.wf.SoneparOrder;
import com.pelmeria.xml.wf.SummaryResponse;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CancellationException;

public class SoneparCheckoutManager implements CheckoutManager {
	//
	// Fields
	//

	private ActivityBase _activity;
	private NavigationController _navController;
	
	private SoneparCheckoutModel _model;

	// Steps
	private CheckoutViewController _deliveryAddressViewController;
	private CheckoutViewController _deliveryMethodViewController;
	private CheckoutViewController _partialDeliveryViewController;
	private CheckoutViewController _deliveryDateViewController;
	private CheckoutViewController _summaryViewController;
	private CheckoutViewController _remarkViewController;
	private CheckoutViewController _acknowledgeViewController;
	private CheckoutViewController _shortcutViewController;

	// Requests
	private CheckoutRequest<?> _checkoutInfoRequest;
	private CheckoutRequest<?> _summaryRequest;
	private CheckoutRequest<?> _pingRequest;
	private CheckoutRequest<?> _placeOrderRequest;

	// Sync requests
	private SyncCheckoutStep _syncBeforeSummary;
	private SyncCheckoutStep _syncAfterOrder;

	//
	// Constructor
	//

	public SoneparCheckoutManager(CheckoutActivity activity) {
		_activity = activity;
		_navController = activity.getNavigationController();
		
		_model = new SoneparCheckoutModel();
		// This preset is overwritten by updateCheckoutInfo with the user's default, which may be
		// null; a null value makes the delivery method step skip the partial delivery view.
		_model.setPartialDelivery(true);

		// Runs after the model exists, because every view controller is constructed with _model.
		initSteps();
	}

	private void initSteps() {
		// Views
		getContext();
		// Each step receives this manager as its callback and its own state; next maps that state
		// to the following step, so a new step needs both a state here and a case in next.
		_shortcutViewController = new CheckoutShortcutViewController(this, SoneparCheckoutState.SHORTCUT, _model);
		_deliveryAddressViewController = new SoneparDeliveryAddressViewController(this, SoneparCheckoutState.DELIVERY_ADDRESS, _model);
		_deliveryMethodViewController = new DeliveryMethodViewController(this, SoneparCheckoutState.DELIVERY_METHOD, _model);
		_partialDeliveryViewController = new PartialDeliveryViewController(this, SoneparCheckoutState.PARTIAL_DELIVERY, _model);
		_deliveryDateViewController = new DateViewController(this, SoneparCheckoutState.DELIVERY_DATE, _model);
		_remarkViewController = new SoneparRemarkViewController(this, SoneparCheckoutState.REMARK, _model);
		_summaryViewController = new SoneparSummaryViewController(this, SoneparCheckoutState.SUMMARY, _model);
		_acknowledgeViewController = new OrderAcknowledgeViewController(this, SoneparCheckoutState.ORDER_ACKNOWLEDGE, _model);

		// Requests
		_checkoutInfoRequest = new GetCheckoutInfoRequestWrapper(_activity, this, SoneparCheckoutState.CHECKOUT_INFO_REQUEST);
		_summaryRequest = new GetSummaryRequestWrapper(_activity, this, SoneparCheckoutState.SUMMARY_REQUEST);
		_pingRequest = new PingRequestWrapper(_activity, this, SoneparCheckoutState.PING_REQUEST);
		_placeOrderRequest = new PlaceOrderRequestWrapper(_activity, this, SoneparCheckoutState.PLACE_ORDER_REQUEST);
		
		// Sync requests
		_syncBeforeSummary = new SyncCheckoutStep(_activity, this, SoneparCheckoutState.SYNC_BEFORE_SUMMARY);
		_syncAfterOrder = new SyncCheckoutStep(_activity, this, SoneparCheckoutState.SYNC_AFTER_ORDER);
	}

	//
	// CheckoutManager
	//

	@Override
	public void start() {
		copyBasket();
		send(_checkoutInfoRequest);
	}

	@Override
	public void next(CheckoutStep step, CheckoutTransition transition) {
		// Switching on the int value lets the case labels use the compile-time constants in
		// SoneparCheckoutState.Ordinal.
		switch (step.getState().value()) {
			case SoneparCheckoutState.Ordinal.DELIVERY_METHOD:
				// Example: updateCheckoutInfo stored a default of false, so the partial delivery
				// view is shown; had the default been null, the flow goes straight to the date
				// view.
				if(_model.getPartialDelivery() != null) {
					show(_partialDeliveryViewController);
				} else {
					show(_deliveryDateViewController);
				}
				break;

			case SoneparCheckoutState.Ordinal.PARTIAL_DELIVERY:
				show(_deliveryDateViewController);
				break;

			case SoneparCheckoutState.Ordinal.DELIVERY_ADDRESS:
				show(_deliveryMethodViewController);
				break;

			case SoneparCheckoutState.Ordinal.DELIVERY_DATE:
				show(_remarkViewController);
				break;

			case SoneparCheckoutState.Ordinal.SUMMARY:
				// A confirmed summary first sends the ping request; only its success reaches
				// PING_REQUEST and sends the place order request.
				send(_pingRequest);
				break;

			case SoneparCheckoutState.Ordinal.REMARK:
				send(_syncBeforeSummary);
				break;

			case SoneparCheckoutState.Ordinal.SUMMARY_REQUEST:
				show(_summaryViewController);
				break;

			case SoneparCheckoutState.Ordinal.PING_REQUEST:
				send(_placeOrderRequest);
				break;
				
			case SoneparCheckoutState.Ordinal.PLACE_ORDER_REQUEST:
				// The order is placed: the model's checkout id is reset and the app basket is
				// emptied before the post-order sync runs.
				getModel().getCheckoutId().reset();
				Basket basket = App.getInstance().getBasket();
				ListUtil.clearList(basket);
				send(_syncAfterOrder);

				break;

			case SoneparCheckoutState.Ordinal.SYNC_BEFORE_SUMMARY:
				// The order is built from the choices collected so far and stored in the model
				// before the summary request is sent.
				createOrder();
				send(_summaryRequest);
				break;
				
			case SoneparCheckoutState.Ordinal.SYNC_AFTER_ORDER:
				show(_acknowledgeViewController);
				break;
				
			case SoneparCheckoutState.Ordinal.ORDER_ACKNOWLEDGE:
				_activity.finish();
				break;

			case SoneparCheckoutState.Ordinal.SHORTCUT:
				// The shortcut view can finish with the standard NEXT transition, which starts the
				// full address flow, or with the SHORTCUT transition, which skips straight to the
				// remark view; the two codes must differ or this switch has duplicate labels.
				switch (transition.value()) {
					case CheckoutTransition.Ordinal.NEXT:
						show(_deliveryAddressViewController);
						break;
	
					case SoneparCheckoutTransition.Ordinal.SHORTCUT:
						show(_remarkViewController);
						break;
				}
				break;

			case SoneparCheckoutState.Ordinal.CHECKOUT_INFO_REQUEST:
				show(_shortcutViewController);
				break;

			default:
				// Every state declared in SoneparCheckoutState has a case above, so this is
				// reached only for a state coming from outside that enum.
				IfxAssert.fail("Invalid checkout state: " + step.getState());
				break;
		}
	}

	@Override
	public void back(CheckoutStep step) {
		// The step is ignored; going back always pops the current view from the navigation stack.
		_navController.back();
	}

	@Override
	public void abort() {
		_activity.finish();
	}

	@Override
	public void handleError(CheckoutStep step, Exception e) {
		// A cancellation while no view has been pushed yet, such as during the checkout info
		// request, ends the whole checkout.
		if(e instanceof CancellationException && _navController.getViewControllers().isEmpty()) {
			abort();
			return;
		}
		switch (step.getState().value()) {
			case SoneparCheckoutState.Ordinal.CHECKOUT_INFO_REQUEST:
				_activity.finish();
				break;
	
			// The order was already placed before this sync runs, so a failing sync still leads to
			// the acknowledgement view.
			case SoneparCheckoutState.Ordinal.SYNC_AFTER_ORDER:
				show(_acknowledgeViewController);
				break;
	
			default:
				// Errors in any other state are only logged; no navigation or model change happens
				// here.
				String message = "CheckoutManager: unhandled error in state " + step.getState() + ": " + e.getMessage();
				Log.w("IFXShop", message, e);
				break;
		}
	}

	//
	// Private methods
	//
	
	private void show(CheckoutViewController vc) {
		// Pushes onto the navigation stack that back pops, so the user can return to earlier
		// steps.
		_navController.addViewController(vc);
	}

	private void send(CheckoutRequest<?> request) {
		request.execute();
	}

	private void send(SyncCheckoutStep syncRequest) {
		syncRequest.execute();
	}


	//
	// Checkout methods
	//

	public SoneparCheckoutModel getModel() {
		return _model;
	}

	public Context getContext() {
		return _activity;
	}

	public App getApp() {
		return App.getInstance();
	}

	private void copyBasket() {
		List<Position> basketPositions = CheckoutUtil.copyBasketPositions();
		getModel().setBasketPositions(basketPositions);
	}

	/**
	 * Reads the model, which the steps have filled, and builds the SOAP order stored back into it
	 * for the summary and place order requests.
	 */
	private void createOrder() {
		SoneparCheckoutModel model = getModel();

		List<Position> positions = model.getBasketPositions();
		IdentByteArray jobSiteId = model.getSelectedContractId();
		Date deliveryDate = model.getDeliveryDate();

		IdentByteArray deliveryMethodId = model.getSelectedDeliveryMethodId();
		IdentByteArray deliveryAddressId = model.getSelectedDeliveryAddressId();

		Boolean partDelivery = model.getPartialDelivery();

		// When no comments were entered, these empty strings are sent, except the consignment,
		// which stays null.
		String orderComment = "";
		String orderConsignment = null;
		String orderMessage = "";
		String orderReference = "";
		String orderYourName = "";

		List<OrderComment> comments = model.getOrderComments();
		if(comments != null) {
			// The comment list is read by the fixed positions defined in
			// SoneparRemarkViewController, so a non-null list must hold every one of those indexes
			// or get throws.
			orderConsignment = comments.get(SoneparRemarkViewController.FIELD_CONSIGNMENT_POSITION).getText();
			orderReference = comments.get(SoneparRemarkViewController.FIELD_REFERENCE_POSITION).getText();
			orderYourName = comments.get(SoneparRemarkViewController.FIELD_NAME_POSITION).getText();
			orderComment = comments.get(SoneparRemarkViewController.FIELD_REMARK_POSITION).getText();
			orderMessage = comments.get(SoneparRemarkViewController.FIELD_MESSAGE_POSITION).getText();
		}

		SoneparOrder order = new SoneparOrder();
		order.setPosition(CheckoutUtil.buildSoapPositions(positions));
		// The contract id is dereferenced without a null check, unlike the delivery method and
		// address ids below, which are sent as null when not chosen.
		order.setJobSiteId(jobSiteId.getBytes());
		order.setAdhocConsignment(orderConsignment);
		order.setDeliveryDate((deliveryDate != null) ? SoapUtil.getXMLDate(deliveryDate) : null);
		order.setDeliveryMethodId((deliveryMethodId != null) ? deliveryMethodId.getBytes() : null);
		order.setDeliveryAddressId((deliveryAddressId != null) ? deliveryAddressId.getBytes() : null);
		// A null partial delivery choice, meaning the step was skipped, is sent as false.
		order.setPartDelivery((partDelivery != null) ? partDelivery.booleanValue() : false);
		order.setReference(orderReference);
		order.setYourName(orderYourName);
		order.setComment(orderComment);
		order.setMessage(orderMessage);

		model.setOrder(order);
	}

	/**
	 * Called with the summary request's response; the single acceptance message becomes a
	 * one-element list in the model, and the order id bytes are stored as a string.
	 */
	public void updateSummaryResponse(final SummaryResponse response) {
		SoneparCheckoutModel model = getModel();
		model.setSummary(response.getSummary());
		model.setAcceptanceMessage(response.getAcceptanceMessage());
		byte[] orderId = response.getOrderId();
		model.setOrderId(orderId);
	}

	/**
	 * Preselects the user's default delivery method and partial delivery setting, replacing the
	 * true preset from the constructor. The cast requires the user's fields to be
	 * SoneparUserFields, otherwise it throws ClassCastException.
	 */
	public void updateCheckoutInfo(final CheckoutInfo checkoutInfo) {
		SoneparCheckoutModel model = getModel();
		User user = App.getInstance().getUser_2();
		SoneparUserFields fields = (SoneparUserFields)user.getFields();

		model.setSelectedDeliveryMethodId(fields.getDefaultDeliveryMethodId());
		model.setPartialDelivery(fields.getDefaultPartDelivery());
		model.setDeliveryMethods(checkoutInfo.getDeliveryMethod());
		model.setSelectedContractId(user.getSelectedContractId());
		model.setAdhocConsignmentMandatory(checkoutInfo.isAdhocConsignmentMandatory());
	}
}
