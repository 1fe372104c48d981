/*
 * Adds a SHORTCUT transition with code 100, which the manager handles at the shortcut step to jump
 * to the remark view; its code must differ from the standard NEXT code used in the same switch.
 */
package com.pelmeria.sonepar.component.checkout;

import com.pelmeria.android.component.checkout.CheckoutTransition;

public enum SoneparCheckoutTransition implements CheckoutTransition {
	SHORTCUT(Ordinal.SHORTCUT);

	private int _value;

	private SoneparCheckoutTransition(int value) {
		_value = value;
	}

	@Override
	public int value() {
		return _value;
	}

	public interface Ordinal {
		public static final int SHORTCUT = 100;
	}
}
