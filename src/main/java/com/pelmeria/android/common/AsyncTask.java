package com.pelmeria.android.common;

/**
 * Base class of the app's background tasks. It runs like android.os.AsyncTask (onPreExecute and
 * the result callbacks on the main thread, doInBackground on a background thread), but
 * doInBackground may throw: the exception is then handed to onError on the main thread instead
 * of a result to onPostExecute. Subclasses may extend cancel, which android.os.AsyncTask does not
 * allow.
 */
public abstract class AsyncTask<Params, Progress, Result>
{
    /**
     * One platform task per instance, so execute works once; the platform task refuses a second
     * execute.
     */
    private final Task _task = new Task();

    /**
     * Set by the background thread when doInBackground throws; read on the main thread after it.
     */
    private volatile Exception _error;

    protected abstract Result doInBackground(Params... params) throws Exception;

    protected void onPreExecute()
    {
    }

    protected void onPostExecute(Result result)
    {
    }

    protected void onCancelled()
    {
    }

    protected void onError(Exception e)
    {
    }

    /**
     * Starts the task; call it on the main thread, once per instance.
     */
    public final AsyncTask<Params, Progress, Result> execute(Params... params)
    {
        _task.execute(params);
        return this;
    }

    /**
     * Cancels the task: onCancelled is called instead of onPostExecute or onError.
     *
     * @return Returns false if the task could not be cancelled, typically because it has already
     *         completed.
     */
    public boolean cancel(boolean mayInterruptIfRunning)
    {
        // Overrides should call super, or the platform task is never cancelled.
        return _task.cancel(mayInterruptIfRunning);
    }

    private class Task extends android.os.AsyncTask<Params, Progress, Result>
    {
        @Override
        protected void onPreExecute()
        {
            AsyncTask.this.onPreExecute();
        }

        @Override
        protected Result doInBackground(Params... params)
        {
            try
            {
                return AsyncTask.this.doInBackground(params);
            }
            catch (Exception e)
            {
                // The error is kept and null returned, so onPostExecute below calls onError
                // instead of the result callback.
                _error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(Result result)
        {
            // _error was written on the background thread before this runs on the main thread.
            if (_error != null)
            {
                onError(_error);
            }
            else
            {
                AsyncTask.this.onPostExecute(result);
            }
        }

        @Override
        protected void onCancelled()
        {
            // After a successful cancel the platform calls this instead of onPostExecute, so
            // neither onPostExecute nor onError runs.
            AsyncTask.this.onCancelled();
        }
    }
}
