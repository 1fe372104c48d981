package com.pelmeria.android.common.validation;

/**
 * Indicates that an object is validatable.
 *
 */
public interface Validatable {

    /**
     * Validates this object and returns a validation result.
     */
    public ValidationResult validate();

}
