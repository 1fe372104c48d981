package com.pelmeria.android.common;

import android.content.Context;

import com.pelmeria.android.util.StringUtil;
import com.pelmeria.android.util.ksoap2.RemoteException;
import com.pelmeria.ifxshop.R;
import com.pelmeria.xml.DomainException;

import java.io.IOException;

/**
 * Error handler for particular remote call. Derived classes can implement
 * further specializations.
 */
public class WebserviceErrorHandler 
{
    public static final int NO_ERROR = 0;
    public static final int ERROR_AUTHENTICATION_FAILED = 1;
    public static final int ERROR_SESSION_EXPIRED = 2;
    public static final int ERROR_REMOTE_TEMPORARY = 3;
    public static final int ERROR_REMOTE_PERMANENT = 4;
    public static final int ERROR_REMOTE_OTHER = 5;
    public static final int ERROR_NO_CONNECTION = 6;
    public static final int ERROR_INCORRECT_DOMAIN = 7;
    public static final int ERROR_UNKNOWN = 8;

    /**
     * Get the internal error code for an error. If no error code can be retrieved for an error,
     * ERROR_UNKNOWN is returned.
     *
     * @param error Exception to get the code for
     * @return Error code for this exception
     */
    public int getErrorCode(Exception error)
    {
        int errorCode;
        
        // Order matters: name-matched auth and session checks run first, then DomainException and
        // RemoteException before the IOException check, so a subclass of IOException does not fall
        // through to ERROR_NO_CONNECTION.
        if (isAuthenticationException(error))
            errorCode = ERROR_AUTHENTICATION_FAILED;
        else if (isSessionExpiredException(error))
        {
            errorCode = ERROR_SESSION_EXPIRED;
        }
        else if (error instanceof DomainException)
        {
            errorCode = ERROR_INCORRECT_DOMAIN;
        }
        else if (error instanceof RemoteException)
        {
            RemoteException remoteException = (RemoteException)error;
            // 502 and 503 are treated as temporary (maintenance); 410 Gone means this client must
            // be updated; any other status is ERROR_REMOTE_OTHER.
            switch (remoteException.getHttpStatus())
            {
                case 502:
                case 503:
                    errorCode = ERROR_REMOTE_TEMPORARY;
                    break;
                case 410:
                    errorCode = ERROR_REMOTE_PERMANENT;
                    break;
                default:
                    errorCode = ERROR_REMOTE_OTHER;
            }
        }
        else if (error instanceof IOException)
            errorCode = ERROR_NO_CONNECTION;
        else
            errorCode = ERROR_UNKNOWN;
        return errorCode;
    }

    /**
     * Get a localized string message for an error. If no message can be retrieved for
     * an error, a default message is returned.
     *
     * @param error Error to get the message for
     * @return String message for that error
     */
    public String getAlertMessage(Context context, Exception error)
    {
        int errorCode = getErrorCode(error);
        return getAlertMessage(context, error, errorCode);
    }

    /**
     * Get a localized string message for an internal error code. If no message can be retrieved for
     * the error code, a default message is returned.
     *
     * @param errorCode Error code to get the message for
     * @return String message for that error code
     */
    private String getAlertMessage(Context context, Exception e, int errorCode)
    {
        String message; 
        
        // ERROR_REMOTE_OTHER has no case of its own and gets the unknown error message.
        switch (errorCode)
        { 
            case ERROR_NO_CONNECTION:
                message = context.getString(R.string.no_network_connection);
                break;
            case ERROR_SESSION_EXPIRED:
                message = context.getString(R.string.session_expired_error);
                break;
            case ERROR_REMOTE_TEMPORARY:
                message = context.getString(R.string.maintenance_mode);
                break;
            case ERROR_REMOTE_PERMANENT:
                message = context.getString(R.string.update_application_due_to_sync_error);
                break;
            case ERROR_AUTHENTICATION_FAILED:
                // The server's message is preferred; the generic text is used only when it is
                // empty.
                message = e.getMessage();
                if (StringUtil.isEmpty(message))
                    message = context.getString(R.string.authentication_failed);
                break;
            case ERROR_INCORRECT_DOMAIN:
                message = e.getMessage();
                if (StringUtil.isEmpty(message))
                    message = context.getString(R.string.incorrect_domain);
                break;
            default:
            case ERROR_UNKNOWN:
                message = context.getString(R.string.unknown_error);
                break;
        }
        
        return message;
    }

    /**
     * Matches the simple name only, so a class of that name in any package counts.
     */
    public boolean isSessionExpiredException(Exception error)
    {
        // Compared by class name, so no dependency on the exception type is needed.
        return error.getClass().getSimpleName().equals("SessionExpiredException");
    }

    public boolean isAuthenticationException(Exception error)
    {
        // Compared by class name, so no dependency on the exception type is needed.
        return error.getClass().getSimpleName().equals("AuthenticationException");
    }
}
