package com.pelmeria.sonepar.se.component.checkout;

import com.pelmeria.android.component.checkout.CheckoutState;

/**
 * States of the SE checkout. SoneparSECheckoutManager routes by value: screens are 1xx, order
 * requests 2xx, syncs 3xx.
 */
public enum SoneparSECheckoutState implements CheckoutState {

	TERMS(Ordinal.TERMS),
	DELIVERY_METHOD(Ordinal.DELIVERY_METHOD),
	PICK_UP_STORE(Ordinal.PICK_UP_STORE),
	DELIVERY_ADDRESS(Ordinal.DELIVERY_ADDRESS),
	ONE_OFF_ADDRESS(Ordinal.ONE_OFF_ADDRESS),
	DELIVERY_DATE(Ordinal.DELIVERY_DATE),
	REMARK(Ordinal.REMARK),
	SUMMARY(Ordinal.SUMMARY),
	ORDER_ACKNOWLEDGE(Ordinal.ORDER_ACKNOWLEDGE),
	SUMMARY_REQUEST(Ordinal.SUMMARY_REQUEST),
	PING_REQUEST(Ordinal.PING_REQUEST),
	PLACE_ORDER_REQUEST(Ordinal.PLACE_ORDER_REQUEST),
	DELIVERY_DATES_REQUEST(Ordinal.DELIVERY_DATES_REQUEST),
	SYNC_ON_START(Ordinal.SYNC_ON_START),
	SYNC_AFTER_ORDER(Ordinal.SYNC_AFTER_ORDER),
	/**
	 * Has the same value() as REMARK, so routing by value treats the two alike. Only the enum
	 * constant tells them apart.
	 */
	SYNC_AFTER_CONCURRENT_MODIFICATION(Ordinal.SYNC_AFTER_CONCURRENT_MODIFICATION);

	private final int _value;

	private SoneparSECheckoutState(int value) {
		_value = value;
	}

	@Override
	public final int value() {
		return _value;
	}

	/**
	 * Each value names the state whose step has just finished.
	 */
	public static interface Ordinal {
		/**
		 * Plain int constants, so they can serve as case labels in a switch on value().
		 */
		public static final int TERMS = 100;
		public static final int DELIVERY_METHOD = 101;
		public static final int PICK_UP_STORE = 102;
		public static final int DELIVERY_ADDRESS = 103;
		public static final int ONE_OFF_ADDRESS = 104;
		public static final int DELIVERY_DATE = 105;
		public static final int REMARK = 106;
		public static final int SUMMARY = 107;
		public static final int ORDER_ACKNOWLEDGE = 108;

		// Requests
		public static final int SUMMARY_REQUEST = 200;
		public static final int PING_REQUEST = 201;
		public static final int PLACE_ORDER_REQUEST = 202;
		public static final int DELIVERY_DATES_REQUEST = 203;

		// Sync requests
		public static final int SYNC_ON_START = 300;
		public static final int SYNC_AFTER_ORDER = 301;
		/**
		 * Shares the remark step's value: after the resync the order is rebuilt and the summary
		 * requested again.
		 */
		public static final int SYNC_AFTER_CONCURRENT_MODIFICATION = REMARK;
	}
}
