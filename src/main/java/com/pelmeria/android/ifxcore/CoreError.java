package com.pelmeria.android.ifxcore;

/**
 * This class describes an error in the IFX Core.
 *
 */
public class CoreError {
    
    private String _domain;
    private int _code;
    private String _message;
    private CoreError _cause;
    
    public CoreError(String domain, int code, String message, CoreError cause) {
        super();
        _domain = domain;
        _code = code;
        _message = message;
        _cause = cause;
    }

    @Override
    public String toString() {
        return _domain + ":" + _code + ":" + _message;
    }

    /**
     * @return Returns the cause.
     */
    public CoreError getCause() {
        return _cause;
    }

    /**
     * @return Returns the code.
     */
    public int getCode() {
        return _code;
    }

    /**
     * @return Returns the domain.
     */
    public String getDomain() {
        return _domain;
    }

    /**
     * @return Returns the message.
     */
    public String getMessage() {
        return _message;
    }
    
}
