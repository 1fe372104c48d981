/*
 * Enumerates every checkout step, each with a fixed int code that steps report and the manager
 * switches on. The Ordinal constants exist because switch case labels on an int need compile-time
 * constants, which enum values are not. The codes are grouped: the 100s for views, the 200s for
 * web requests and the 300s for sync steps.
 */
package com.pelmeria.sonepar.component.checkout;

import com.pelmeria.android.component.checkout.CheckoutState;

public enum SoneparCheckoutState implements CheckoutState {
	
	DELIVERY_METHOD(Ordinal.DELIVERY_METHOD),
	PARTIAL_DELIVERY(Ordinal.PARTIAL_DELIVERY),
	DELIVERY_ADDRESS(Ordinal.DELIVERY_ADDRESS),
	DELIVERY_DATE(Ordinal.DELIVERY_DATE),
	SHORTCUT(Ordinal.SHORTCUT),
	SUMMARY(Ordinal.SUMMARY),
	REMARK(Ordinal.REMARK),
	ORDER_ACKNOWLEDGE(Ordinal.ORDER_ACKNOWLEDGE),
	CHECKOUT_INFO_REQUEST(Ordinal.CHECKOUT_INFO_REQUEST),
	SUMMARY_REQUEST(Ordinal.SUMMARY_REQUEST),
	PING_REQUEST(Ordinal.PING_REQUEST),
	PLACE_ORDER_REQUEST(Ordinal.PLACE_ORDER_REQUEST),
	SYNC_BEFORE_SUMMARY(Ordinal.SYNC_BEFORE_SUMMARY),
	SYNC_AFTER_ORDER(Ordinal.SYNC_AFTER_ORDER);

	private final int _value;

	private SoneparCheckoutState(int value) {
		_value = value;
	}

	@Override
	public final int value() {
		return _value;
	}

	/**
	 * Codes must stay unique, since two states sharing a number would give duplicate case labels
	 * in the manager's switch, which does not compile.
	 */
	public static interface Ordinal {
		public static final int DELIVERY_METHOD = 100; // DeliveryMethod
		public static final int PARTIAL_DELIVERY = 101; // PartialDelivery
		public static final int DELIVERY_ADDRESS = 102; // DeliveryAddress
		public static final int DELIVERY_DATE = 103; // DeliveryDate
		public static final int SHORTCUT = 104; // Shortcut
		public static final int SUMMARY = 105;
		public static final int REMARK = 106; // Remark
		public static final int ORDER_ACKNOWLEDGE = 107; // OrderAcknowledge

		// Requests
		public static final int CHECKOUT_INFO_REQUEST = 200;
		public static final int SUMMARY_REQUEST = 201;
		public static final int PING_REQUEST = 202;
		public static final int PLACE_ORDER_REQUEST = 203;

		// Sync requests
		public static final int SYNC_BEFORE_SUMMARY = 300;
		public static final int SYNC_AFTER_ORDER = 301;
	}
}
