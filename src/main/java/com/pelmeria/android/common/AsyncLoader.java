/*
 * Adds a shared loading dialog to asynchronous work. Before the task runs, it shows
 * FontLoadDialog, and each way the task can end (result, cancellation, error) dismisses it again.
 * Cancelling the dialog cancels the task, so dismissing the indicator also stops the work. Both
 * flags are read when the hooks run, so setShowLoadingIndicator and setCancelable must be called
 * before the task starts.
 */
package com.pelmeria.android.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelmeria.android.common.fontwidgets.FontLoadDialog;
import com.pelmeria.android.common.widget.SimpleProgressDialog;
import com.pelmeria.ifxshop.R;

/**
 * Base class for all asynchronous loaders. Provides Android support for running
 * asynchronously and showing a loading indicator.
 */
public abstract class AsyncLoader<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
    // ------------------------------------------------------------------------------------------
    // Members

    protected SimpleProgressDialog _progressDialog;

    /**
     * Read by onPreExecute and by every ending hook. It must not change while the task runs, or
     * the dialog shown at the start can be left open.
     */
    protected boolean _showLoadingIndicator = true;
    protected boolean _cancelable = true;

    protected Context _context;
    protected AsyncLoader<?, ?, ?> _nextAsyncLoader;

    // ------------------------------------------------------------------------------------------
    // Properties

    protected Context getContext()
    {
        return _context;
    }

    // ----------------------------------------------------------------------
    // Public methods

    public AsyncLoader(Context context)
    {
        _context = context;
    }


    @Override
    protected void onPreExecute()
    {
        if (_showLoadingIndicator)
        {
            FontLoadDialog.show(_context, _cancelable);
            // The cancel listener is set on the shared dialog each time it is shown, so cancelling
            // it stops this loader.
            FontLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    // Passes true, so cancelling the dialog also asks for the running work to be
                    // interrupted. The task then ends through onCancelled, which dismisses the
                    // dialog.
                    cancel(true);
                }
            });
        }
    }


    @Override
    protected void onPostExecute(Result result)
    {
        if (_showLoadingIndicator)
        {
            FontLoadDialog.dismiss();
        }
    }


    @Override
    protected void onCancelled()
    {
        if (_showLoadingIndicator)
        {
            FontLoadDialog.dismiss();
        }
    }


    @Override
    protected void onError(Exception e)
    {
        if (_showLoadingIndicator)
        {
            FontLoadDialog.dismiss();
        }
    }

    public void setShowLoadingIndicator(boolean show)
    {
        _showLoadingIndicator = show;
    }


    public void setCancelable(boolean cancelable)
    {
        _cancelable = cancelable;
    }


	/**
	 * Display a dialog showing a title, a message and an "Ok" button.
	 */
	protected void showAlertDialog(int titleId, int messageId) 
	{
        // Turns the resource ids into strings using the loader's context, then uses the String
        // version.
        String title = _context.getString(titleId);
        String message = _context.getString(messageId);

        showAlertDialog(title, message);
	}


    protected void showAlertDialog(String title, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        builder.setTitle(title);
        builder.setMessage(message);

        // The OK listener does nothing on purpose. Clicking the button only closes the dialog.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // nop
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
