package com.pelmeria.android.common.validation;

/**
 * Interface for validator.
 *
 */
public interface Validator<T> {

    /**
     * Validates given <var>obj</var> and returns a validation result.
     */
    public ValidationResult validate(T obj);

}
