package com.pelmeria.android.component.checkout;

/**
 * The manager for a checkout process. Manages the views controllers and transitions
 * between them.
 */
public interface CheckoutManager {
    /** the log flag */
    public static boolean LOG_DEBUG = false;

    // business ====================================================================================
    /** Starts the checkout. */
    void start();

    /**
     * Performs a state transition for the given step and transition.
     * @param step the current step
     * @param transition the transition
     */
    void next(CheckoutStep step, CheckoutTransition transition);

    /**
     * Performs a back navigation from the given step.
     * @param step the current step
     */
    void back(CheckoutStep step);

    /**
     * Aborts the checkout.
     */
    void abort();

    // error handling ==============================================================================
    /**
     * Handles an error that occurred at the given step.
     * @param step the step where the error occurred
     * @param throwable the error
     */
    void handleError(CheckoutStep step, Exception throwable);

}
