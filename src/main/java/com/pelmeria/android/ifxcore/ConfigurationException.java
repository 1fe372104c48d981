package com.pelmeria.android.ifxcore;

/**
 * This exception is thrown when a resource, domain or serialization configuration is invalid, for
 * example a class whose annotated fields cannot be serialized.
 *
 */
public class ConfigurationException extends Exception {
    /**
     * A fixed version, since the class adds no state beyond the message.
     */
    private static final long serialVersionUID = 1L;

    public ConfigurationException(String detailMessage) {
        super(detailMessage);
    }
}
