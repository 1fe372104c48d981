/*
 * Checks that a string's length lies within inclusive minimum and maximum bounds, returning FAILED
 * with the configured message when it does not.
 */
package com.pelmeria.android.common.validation;

/**
 * Validator for testing length of a string.
 *
 */
public class StringLengthValidator implements Validator<String>{

    private int _minLength;
    private int _maxLength;
    private String _message;


    /**
     * Without a message, failures carry no message, because addMessage ignores null.
     */
    public StringLengthValidator(int minLength, int maxLength) {
        _minLength = minLength;
        _maxLength = maxLength;
    }

    public StringLengthValidator(int minLength, int maxLength, String message) {
        this(minLength, maxLength);
        _message = message;
    }

    /**
     * Sets error message to be displayed, if string length constraints are violated.
     */
    public void setMessage(String message) {
        _message = message;
    }

    public ValidationResult validate(String s) {
        // Null counts as length 0, so with a minimum of 1 a null string fails while a minimum of 0
        // accepts it.
        int length = s != null ? s.length() : 0;
        // Both bounds are inclusive: with min 2 and max 5, lengths 2 and 5 pass and 1 and 6 fail.
        if (length < _minLength) {
            ValidationResult result = new ValidationResult(ValidationResult.FAILED);
            result.addMessage(_message);
            return result;
        }

        if (length > _maxLength) {
            ValidationResult result = new ValidationResult(ValidationResult.FAILED);
            result.addMessage(_message);
            return result;
        }

        return new ValidationResult(ValidationResult.OK);
    }

}
