package com.pelmeria.android.common;

/**
 * Interface to be implemented by types consuming the response of an asynchronous call.
 */
public interface ResponseHandler<Response>
{
    /**
     * Exactly one of these three callbacks is expected per request.
     */
    void onRequestCompleted(Response value);
    void onRequestFailed(Exception e);
    void onRequestCancelled();
}
