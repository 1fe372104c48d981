package com.pelmeria.pdf;

import com.pelmeria.android.common.AsyncTask;

/**
 * Background task of the PDF viewer, such as loading a page thumbnail; it can tell whether it was
 * cancelled.
 */
public abstract class PdfAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private volatile boolean _cancelled;

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Set before delegating, so isCancelled is true even when the base cancel returns false.
        _cancelled = true;
        return super.cancel(mayInterruptIfRunning);
    }

    public boolean isCancelled() {
        return _cancelled;
    }
}
