/*
 * Forwards each SyncListener callback to a wrapped listener on the thread that built this object,
 * by turning the call into a Message for a Handler created along with the object. Each public
 * method stores one of the eight message codes in what and the SyncHandle in obj. For the two
 * domain callbacks it also stores the domain id in arg1. It then queues the message and returns
 * without waiting. The Handler later runs handleMessage on its own thread, which reads the code
 * and calls the matching method of the wrapped listener, so the listener sees callbacks in the
 * order they were queued from a given thread.
 */
package com.pelmeria.android.service.sync;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.pelmeria.android.ifxcore.SyncHandle;
import com.pelmeria.android.ifxcore.SyncListener;

/**
 * A UISyncListener wraps a SyncListener and make all its calls originate
 * from the main thread.  This is an easy way to update the GUI from
 * notifications in a sync operation, to prevent updates from occurring on
 * different threads.
 *
 */
@SuppressLint("HandlerLeak")
public class UISyncListener implements SyncListener {
    
    /**
     * Message codes shared by the sending methods and handleMessage; each value must stay
     * distinct, since the switch picks the listener method from this code alone.
     */
    private static final int MESSAGE_SYNC_STARTED = 0;
    private static final int MESSAGE_SYNC_UP_PROGRESSED = 1;
    private static final int MESSAGE_SYNC_DOWN_STARTED = 2;
    private static final int MESSAGE_SYNC_DOWN_PROGRESSED = 3;
    private static final int MESSAGE_SYNC_DOMAIN_STARTED = 4;
    private static final int MESSAGE_SYNC_DOMAIN_FINISHED = 5;
    private static final int MESSAGE_SYNC_FINISHED = 6;
    private static final int MESSAGE_SYNC_FAILED = 7;
    
    /**
     * The no-argument Handler binds to the Looper of the thread running this field initializer,
     * which is the constructing thread, so that thread must have a Looper and is where every
     * wrapped callback runs.
     */
    private Handler _handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            // Every message this class sends carries a SyncHandle in obj, so the cast is done once
            // before the switch instead of in each case.
            SyncHandle syncHandle = (SyncHandle) msg.obj;
            switch (msg.what) {
            case MESSAGE_SYNC_STARTED:
                _listener.syncStarted(syncHandle);
                break;
            case MESSAGE_SYNC_UP_PROGRESSED:
                _listener.syncUpProgressed(syncHandle);
                break;
            case MESSAGE_SYNC_DOWN_STARTED:
                _listener.syncDownStarted(syncHandle);
                break;
            case MESSAGE_SYNC_DOWN_PROGRESSED:
                _listener.syncDownProgressed(syncHandle);
                break;
            case MESSAGE_SYNC_DOMAIN_STARTED:
                // The domain id travels in the primitive arg1 field, so it needs no boxing into
                // obj alongside the handle.
                _listener.syncDomainStarted(syncHandle, msg.arg1);
                break;
            case MESSAGE_SYNC_DOMAIN_FINISHED:
                _listener.syncDomainFinished(syncHandle, msg.arg1);
                break;
            case MESSAGE_SYNC_FINISHED:
                _listener.syncFinished(syncHandle);
                break;
            case MESSAGE_SYNC_FAILED:
                _listener.syncFailed(syncHandle);
                break;
            // An unknown code throws instead of being dropped silently, so a new constant without
            // a matching case shows up when the message is delivered.
            default:
                throw new IllegalArgumentException("unknown message type: " + msg.what);
            }
            super.handleMessage(msg);
        }
    };
    
    /**
     * Read only from handleMessage; the constructor sets it before any message can be queued,
     * because messages are sent only from this object's own methods.
     */
    private SyncListener _listener;
    
    /**
     * Create a UISyncListener that will wrap the given listener to make its methods
     * invoked on the current thread's message queue.
     * 
     * @param listener The listener wrapped by this instance.  Cannot be null.
     */
    public UISyncListener(SyncListener listener) {
        // Rejected up front because a null listener would otherwise fail later inside
        // handleMessage on the handler's thread, far from the caller that passed it.
        if (listener == null) throw new IllegalArgumentException("listener cannot be null");
        _listener = listener;        
    }
    
    /* (non-Javadoc)
     * @see com.pelmeria.android.ifxcore.SyncListener#syncStarted(com.pelmeria.android.ifxcore.SyncHandle)
     */
    @Override
    public void syncStarted(SyncHandle syncHandle) {        
        // sendMessage only queues the message, so the calling sync thread continues immediately
        // and syncStarted runs later on the handler's thread.
        Message msg = new Message();
        msg.what = MESSAGE_SYNC_STARTED;
        msg.obj = syncHandle;
        _handler.sendMessage(msg);
    }

    /* (non-Javadoc)
     * @see com.pelmeria.android.ifxcore.SyncListener#syncUpProgressed(com.pelmeria.android.ifxcore.SyncHandle)
     */
    @Override
    public void syncUpProgressed(SyncHandle syncHandle) {
        Message msg = new Message();
        msg.what = MESSAGE_SYNC_UP_PROGRESSED;
        msg.obj = syncHandle;
        _handler.sendMessage(msg);
    }

    /* (non-Javadoc)
     * @see com.pelmeria.android.ifxcore.SyncListener#syncDownStarted(com.pelmeria.android.ifxcore.SyncHandle)
     */
    @Override
    public void syncDownStarted(SyncHandle syncHandle) {
        Message msg = new Message();
        msg.what = MESSAGE_SYNC_DOWN_STARTED;
        msg.obj = syncHandle;
        _handler.sendMessage(msg);
    }

    /* (non-Javadoc)
     * @see com.pelmeria.android.ifxcore.SyncListener#syncDownProgressed(com.pelmeria.android.ifxcore.SyncHandle)
     */
    @Override
    public void syncDownProgressed(SyncHandle syncHandle) {
        Message msg = new Message();
        msg.what = MESSAGE_SYNC_DOWN_PROGRESSED;
        msg.obj = syncHandle;
        _handler.sendMessage(msg);
    }
    
    /* (non-Javadoc)
     * @see com.pelmeria.android.ifxcore.SyncListener#syncDomainStarted(com.pelmeria.android.ifxcore.SyncHandle, int)
     */
    @Override
    public void syncDomainStarted(SyncHandle syncHandle, int domainId) {
        // For example syncDomainStarted(h, 3) queues what=4, obj=h, arg1=3, which handleMessage
        // turns back into syncDomainStarted(h, 3) on the handler's thread.
        Message msg = new Message();
        msg.what = MESSAGE_SYNC_DOMAIN_STARTED;
        msg.obj = syncHandle;
        msg.arg1 = domainId;
        _handler.sendMessage(msg);
    }
    
    /* (non-Javadoc)
     * @see com.pelmeria.android.ifxcore.SyncListener#syncDomainFinished(com.pelmeria.android.ifxcore.SyncHandle, int)
     */
    @Override
    public void syncDomainFinished(SyncHandle syncHandle, int domainId) {
        Message msg = new Message();
        msg.what = MESSAGE_SYNC_DOMAIN_FINISHED;
        msg.obj = syncHandle;
        msg.arg1 = domainId;
        _handler.sendMessage(msg);
    }

    /* (non-Javadoc)
     * @see com.pelmeria.android.ifxcore.SyncListener#syncFinished(com.pelmeria.android.ifxcore.SyncHandle)
     */
    @Override
    public void syncFinished(SyncHandle syncHandle) {
        Message msg = new Message();
        msg.what = MESSAGE_SYNC_FINISHED;
        msg.obj = syncHandle;
        _handler.sendMessage(msg);
        
    }

    /* (non-Javadoc)
     * @see com.pelmeria.android.ifxcore.SyncListener#syncFailed(com.pelmeria.android.ifxcore.SyncHandle)
     */
    @Override
    public void syncFailed(SyncHandle syncHandle) {
        Message msg = new Message();
        msg.what = MESSAGE_SYNC_FAILED;
        msg.obj = syncHandle;
        _handler.sendMessage(msg);
        
    }
}
