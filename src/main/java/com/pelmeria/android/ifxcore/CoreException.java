package com.pelmeria.android.ifxcore;

/**
 * This exception is thrown when a core error occurs.
 *
 */
public class CoreException extends Exception {
    private static final long serialVersionUID = 1L;
    
    /**
     * This is null unless the CoreError constructor was used, so callers must check it.
     */
    private CoreError _error;
    
    public CoreException(String detailMessage) {
        super(detailMessage);
    }
    
    public CoreException(CoreError error) {
        _error = error;
    }
    
    public CoreException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
    
    /**
     * @return Returns the error.
     */
    public CoreError getError() {
        return _error;
    }
    
}
