/*
 * Keeps one shared progress dialog that many callers open and close by counting requests. Each
 * static show call raises a counter and posts the dialog after a start delay, and each dismiss
 * lowers it. When the count reaches zero, a close runnable is posted with a delay, so a quick
 * follow-up show can cancel it while the dialog is still showing. All dialog work runs through a
 * Handler on the context's main looper, and the runnables, show and done all lock the instance.
 * When the close runnable runs with a dialog present, it tears the dialog down and clears the
 * singleton, so the next show builds a fresh one with the current context, message and listener.
 */
package com.pelmeria.android.common.fontwidgets;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelmeria.ifxshop.R;

public class FontLoadDialog
{
    private static final boolean LOG_DEBUG = false;
    /**
     * Milliseconds between the count reaching zero and the dialog actually closing.
     */
    private static final long DISMISS_DELAY = 500;

    /**
     * Static, so each show call overwrites the delay and the cancel flag for the shared instance,
     * and the last caller's values win.
     */
    private static int _startDelay;
    private static FontLoadDialog _instance;
    /**
     * Null means the dialog's cancelable setting is left as it is; only a non-null value is
     * applied.
     */
    private static Boolean _cancelable;

    private Context _context;
    private CharSequence _message;
    private DialogInterface.OnCancelListener _listener;
    private ProgressDialog _dialog;
    private Handler _handler;
    /**
     * Number of show calls not yet matched by a dismiss. Extra dismiss calls can push it below
     * zero, and the close runnable resets it to zero.
     */
    private int _openRequests;

    private FontLoadDialog()
    {
    }

    // Create a Runnable that will dismiss this dialog
    private Runnable _done = new Runnable()
    {
        // Rechecks the count because a show may have arrived during the delay; if the count went
        // back above zero, the dialog stays.
        public void run()
        {
            synchronized (FontLoadDialog.this) {
                if (_openRequests <= 0)
                {
                    _openRequests = 0;

                    if (_dialog != null)
                    {
                        try
                        {
                            if (_dialog.isShowing())
                            {
                                _dialog.dismiss();
                            }
                        }
                        catch (Exception ex)
                        {
                            Log.e("IFXShop", "Error while dismissing loading dialog: " + ex.getMessage());
                        }
                        // Shared state is cleared only when a dialog object existed; with no
                        // dialog, the instance and its context stay in place.
                        _dialog = null;
                        _handler = null;
                        _context = null;
                        _listener = null;
                        FontLoadDialog._instance = null;
                        _cancelable = null;
                    }
                }
            }
        }
    };

    private void done()
    {
        synchronized (this) {
            // Only reaching zero or below schedules the close; while the count is above zero the
            // dialog stays up.
            _openRequests--;
            if (_openRequests <= 0) {
                _handler.postDelayed(_done, DISMISS_DELAY);
            }
        }
    }

    public static synchronized void finalDismiss()
    {
        if (_instance != null) {
            _instance.doneAll();
        }
    }

    /**
     * Forces the count to zero, so the posted close goes through however many show calls are still
     * unmatched.
     */
    private void doneAll() {
        synchronized (this) {
            _openRequests = 0;
            _handler.postDelayed(_done, DISMISS_DELAY);
        }
    }

    private Runnable _show = new Runnable()
    {
        @SuppressWarnings("deprecation")
        public void run()
        {
            synchronized (FontLoadDialog.this) {
                // Skips the work when the dialog is already showing, which also covers several
                // show runnables queued by repeated show calls.
                if ((_dialog == null) || (!_dialog.isShowing()))
                {
                    // A dismiss that arrives during the start delay brings the count to zero, so
                    // the dialog is never shown.
                    if (_openRequests > 0) {
                        // Create dialog if necessary
                        if (_dialog == null) {
                            createDialog();
                        }

                        if (_cancelable != null) {
                            _dialog.setCancelable(_cancelable);
                        }
                        // Reapplied on every show because init or setListener may have replaced
                        // the listener after the dialog was created.
                        _dialog.setOnCancelListener(_listener);
                        try {
                            _dialog.setCanceledOnTouchOutside(false);
                            _dialog.show();
                        } catch (WindowManager.BadTokenException ex) {
                            // Thrown when the context's window token is no longer valid, as with a
                            // finished activity; the dialog is then simply not shown.
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    @SuppressLint("NewApi")
    private void createDialog() {
        _dialog = new ProgressDialog(_context);
        _dialog.setMessage(_message);
        // setOnShowListener exists only from API level 8, so older devices show the message in the
        // platform font.
        if (Build.VERSION.SDK_INT >= 8) {
            _dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Looks up the platform's message text view, so the app's default typeface is
                    // applied to the message once it is on screen.
                    TextView txt = (TextView) _dialog.findViewById(android.R.id.message);
                    FontUtil.setTypeFace(_context, txt);
                }
            });
        }
    }

    private void show()
    {
        synchronized (this) {
            try {
                _openRequests++;
                // When the dialog is already up, the pending close is cancelled and no new show is
                // posted.
                if ((_dialog != null) && (_dialog.isShowing()) ) {
                    if (_cancelable != null) {
                        _dialog.setCancelable(_cancelable);
                    }
                    _handler.removeCallbacks(_done);
                }
                else {
                    _handler.postDelayed(_show, _startDelay);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void init(Context context, CharSequence message, DialogInterface.OnCancelListener listener)
    {
        // Don't restart if already showing
        if ((_dialog == null) || (!_dialog.isShowing()))
        {
            // While a dialog is showing, the new context, message and listener are ignored.
            // Otherwise the handler is rebuilt and the dialog is dropped, so the show runnable
            // creates a fresh one.
            _context = context;
            if (message == null)
                _message = context.getString(R.string.loading) + "...";
            else
                _message = message;
            // A null listener keeps the previous one, so a listener set by an earlier call or by
            // setOnCancelListener survives.
            if (listener != null)
                _listener = listener;
            _handler = new Handler(context.getMainLooper());
            _dialog = null;
        }
    }

    public static void show(Context context)
    {
        show(context, null, null, 0, null);
    }

    public static void show(Context context, boolean cancelable)
    {
        show(context, null, null, 0, Boolean.valueOf(cancelable));
    }

    public static void show(Context context, int startDelay)
    {
        show(context, null, null, startDelay, null);
    }

    public static void show(Context context, CharSequence message)
    {
        show(context, message, null, 0, null);
    }

    public static void show(Context context, DialogInterface.OnCancelListener listener)
    {
        show(context, null, listener, 0, null);
    }    

    public static synchronized void show(Context context, CharSequence message, DialogInterface.OnCancelListener listener)
    {
        show(context, message, listener, 0, null);
    }

    public static synchronized void show(Context context, CharSequence message, DialogInterface.OnCancelListener listener, int startDelay)
    {
        show(context, message, listener, startDelay, null);
    }

    /**
     * The shorter overloads land here with defaults: no message, no listener, zero delay and
     * cancelability left unchanged. The statics are set before show runs because the show runnable
     * reads them later on the handler thread.
     */
    public static synchronized void show(Context context, CharSequence message, DialogInterface.OnCancelListener listener, int startDelay, Boolean cancelable)
    {
        _startDelay = startDelay;
        _cancelable = cancelable;
        if (_instance == null)
            _instance = new FontLoadDialog();
        _instance.init(context, message, listener);
        _instance.show();
    }
    
    public static synchronized void dismiss()
    {
        if (_instance != null)
        {
            _instance.done();
        }
    }    

    /**
     * Creates the instance if needed, so a listener can be set before the first show; init keeps
     * it because it only overwrites with a non-null listener.
     */
    public static void setOnCancelListener(DialogInterface.OnCancelListener listener)
    {
        if (_instance == null)
            _instance = new FontLoadDialog();
        _instance.setListener(listener);
    }    

    private void setListener(DialogInterface.OnCancelListener listener)
    {
        _listener = listener;
        if (_dialog != null)
            _dialog.setOnCancelListener(_listener);
    }
}
