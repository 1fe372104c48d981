package com.pelmeria.android.service.sync;

import android.os.Handler;
import android.os.Message;

import com.pelmeria.android.resources.ProgressListener;

/**
 * The UIProgressListener wraps a ProgressListener to make it thread safe
 * with the UI.  This is especially useful when updating the GUI concerning
 * an operation happening on a different thread.
 *
 */
public class UIProgressListener implements ProgressListener {

    private static final int MESSAGE_SET_PROGRESS = 0;
    private static final int MESSAGE_PROGRESS_FAILED = 1;
    
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs this object. Build it on the UI thread if the wrapped listener touches
     * views.
     */
    private Handler _handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case MESSAGE_SET_PROGRESS:
                // The float was boxed in setProgress because Message.obj only holds objects; it is
                // unboxed again when passed on.
                Float progress = (Float) msg.obj;
                _listener.setProgress(progress);
                break;
            case MESSAGE_PROGRESS_FAILED:
                Exception e = (Exception) msg.obj;
                _listener.progressFailed(e);
                break;
            }
            
            super.handleMessage(msg);
        }
    };
    
    /**
     * This field is not null-checked, so a null listener only fails later, when the first message
     * is handled.
     */
    private ProgressListener _listener;    
    
    /**
     * Create a UIProgressListener that will wrap the given ProgressListener
     * to make its methods invoked on the current thread's message queue.
     * 
     * @param listener The listener wrapped by this instance.  Cannot be null.
     */    
    public UIProgressListener(ProgressListener listener) {
        _listener = listener;
    }
    
    
    /* (non-Javadoc)
     * @see com.pelmeria.android.resources.ProgressListener#setProgress(float)
     */
    @Override
    public void setProgress(float progress) {
        // Each call posts a separate message. Updates therefore reach the wrapped listener in call
        // order, but asynchronously, after this method returns.
        Message msg = new Message();
        msg.what = MESSAGE_SET_PROGRESS;
        msg.obj = Float.valueOf(progress);
        _handler.sendMessage(msg);
    }

    
    /* (non-Javadoc)
     * @see com.pelmeria.android.resources.ProgressListener#progressFailed(java.lang.Exception)
     */
    @Override
    public void progressFailed(Exception e) {
        Message msg = new Message();
        msg.what = MESSAGE_PROGRESS_FAILED;
        msg.obj = e;
        _handler.sendMessage(msg);
    }
}
