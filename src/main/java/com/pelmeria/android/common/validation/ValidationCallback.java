package com.pelmeria.android.common.validation;

/**
 * Callback interface for asynchronous validation.
 *
 */
public interface ValidationCallback {

    /**
     * Is invoked when asynchronous validation is finished.
     */
    public void onValidationFinished(ValidationResult result);

    /**
     * Is invoked when asynchronous validation has been cancelled. No
     * result is available.
     */
    public void onValidationCancelled();

    /**
     * Is invoked when an exception occurred during asynchronous validation.
     */
    public void onValidationException(Exception e);

}
