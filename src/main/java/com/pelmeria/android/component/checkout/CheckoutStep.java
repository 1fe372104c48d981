package com.pelmeria.android.component.checkout;

/**
 * A step in the checkout process.
 */
public interface CheckoutStep {
    // state =======================================================================================
    /** @return the current checkout state */
    public CheckoutState getState();
}
