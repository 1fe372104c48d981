package com.pelmeria.android.common;

/**
 * Convenience response handler for use cases where the result of a request
 * is not needed; completion and failure both end in onRequestFinished.
 */
public abstract class ResultIgnoringResponseHandler implements ResponseHandler<Void>
{
    @Override
    public void onRequestCompleted(Void value)
    {
        // The value is always null for Void and is ignored.
        onRequestFinished();
    }

    @Override
    public void onRequestFailed(Exception e)
    {
        onRequestFinished();
    }

    /**
     * onRequestCancelled is not covered here; subclasses implement it themselves.
     */
    public abstract void onRequestFinished();
}
