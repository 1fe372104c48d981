package com.pelmeria.android.common.validation;

/**
 * Validator which reports the result of its validation through a callback.
 */
public interface AsyncValidator<T> {

    /**
     * Validates <var>obj</var> asynchronously, reporting
     * back to <var>callback</var> whether validation was successful or not.
     */
    public void validate(T obj, ValidationCallback callback);

}
