package com.pelmeria.android.common.validation;

import com.pelmeria.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates potential validation errors.
 *
 */
public class ValidationResult {

    /**
     * State of validation.
     */
    public enum State {

        /**
         * There were no errors.
         */
        OK,

        /**
         * There were errors.
         */
        FAILED;

    }

    /**
     * These are mutable static fields, not constants; callers compare states through isOk() and
     * isFailed().
     */
    public static State OK = State.OK;
    public static State FAILED = State.FAILED;

    private State _state;
    private List<String> _messages;

    public ValidationResult(State state) {
        if (state == null) {
            throw new NullPointerException("State must not be null");
        }
        _state = state;
    }

    /**
     * Add a message to message list.
     */
    public void addMessage(String message) {
        // Null messages are dropped, so validators with no message set add nothing.
        if (message != null) {
            getMessages().add(message);
        }
    }

    /**
     * Returns a list of potential error messages.
     */
    public List<String> getMessages() {
        // Created lazily, and the returned list is the live one, so callers can add to it
        // directly.
        if (_messages == null) {
            _messages = new ArrayList<String>();
        }
        return _messages;
    }

    /**
     * Returns a joined string of message list.
     *
     * @param delimiter
     *          Delimiter to use when joining list
     */
    public String getMessages(String delimiter) {
        return StringUtil.join(getMessages(), delimiter);
    }

    public boolean isOk() {
        return _state.equals(State.OK);
    }

    public boolean isFailed() {
        return _state.equals(State.FAILED);
    }

    /**
     * OK only if both are OK; the new result holds this result's messages followed by other's, and
     * neither input is changed.
     */
    public ValidationResult and(ValidationResult other) {
        ValidationResult result = isOk() && other.isOk() ?
                new ValidationResult(State.OK) : new ValidationResult(State.FAILED);
        List<String> messages = result.getMessages();
        messages.addAll(getMessages());
        messages.addAll(other.getMessages());
        return result;
    }

}
