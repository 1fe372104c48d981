package com.pelmeria.android.common.validation;

/**
 * Validator for testing non-empty string.
 *
 */
public class StringNotEmptyValidator implements Validator<String>{

    private String _message;

    public StringNotEmptyValidator() {
        // Nothing to do
    }

    public StringNotEmptyValidator(String message) {
        _message = message;
    }

    /**
     * Sets error message to be displayed, if string is empty.
     */
    public void setMessage(String message) {
        _message = message;
    }

    public ValidationResult validate(String s) {
        // Whitespace-only input fails as well, because the string is trimmed first.
        if ((s != null) && (s.trim().length()) != 0) {
            return new ValidationResult(ValidationResult.OK);
        }
        ValidationResult result = new ValidationResult(ValidationResult.FAILED);
        result.addMessage(_message);
        return result;
    }

}
