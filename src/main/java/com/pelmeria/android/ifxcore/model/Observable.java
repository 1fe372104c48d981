/*
 * Keeps a weakly held set of observers and delivers notifications to them through a Notifier
 * callback, either directly on the caller's thread or as messages posted to a Handler. The Handler
 * is created lazily on the given Looper, or on the main Looper, when the first observer is added
 * or observers are adopted; until then posted notifications are dropped. Posted messages come back
 * through handleMessage, which notifies every observer present at delivery time. The observer map
 * is also the lock that guards it.
 */
package com.pelmeria.android.ifxcore.model;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.WeakHashMap;

@SuppressLint("HandlerLeak")
public class Observable<O> {
    public static final int MESSAGE_UPDATED = 0;

    private volatile Handler _handler;

    /**
     * The values are unused; because the map is a WeakHashMap, an observer that nothing else
     * references strongly can be dropped by the garbage collector without removeObserver being
     * called.
     */
    private WeakHashMap<O, Object> _observers = new WeakHashMap<O, Object>();
    private Notifier<O> _notifier;

    private Looper _looper;

    protected Observable() {
    }

    public Observable(Notifier<O> notifier) {
        this();
        _notifier = notifier;
    }

    public Observable(Notifier<O> notifier, Looper looper) {
        this(notifier);
        _looper = looper;
    }

    protected void setNotifier(Notifier<O> notifier) {
        _notifier = notifier;
    }

    public void addObserver(O observer) {
        if (_handler == null) {
            initHandler();
        }

        synchronized (_observers) {
            // Adding the same observer twice keeps a single entry, so it is notified once per
            // notification.
            if (!_observers.containsKey(observer)) {
                _observers.put(observer, null);
            }
        }
    }

    public void removeObserver(O observer) {
        synchronized (_observers) {
            _observers.remove(observer);
        }
    }

    public boolean containsObserver(O observer) {
        synchronized (_observers) {
            return _observers.containsKey(observer);
        }
    }

    public void postNotifyObservers() {
        postNotifyObservers(MESSAGE_UPDATED, null);
    }

    public void postNotifyObservers(int what) {
        postNotifyObservers(what, null);
    }

    /**
     * arg1 marks the message as an update for handleMessage, while what and obj carry the caller's
     * code and payload through to notifyObservers.
     */
    public void postNotifyObservers(int what, Object message) {
        if (_handler != null) {
            Message msg = new Message();
            msg.arg1 = MESSAGE_UPDATED;
            msg.what = what;
            msg.obj = message;
            _handler.sendMessage(msg);
        }
    }

    public void notifyObservers() {
        notifyObservers(MESSAGE_UPDATED, null);
    }

    public void notifyObservers(int what) {
        notifyObservers(what, null);
    }

    public void notifyObservers(int what, Object message) {
        // Observers are copied under the lock and notified after it is released, so an observer
        // may add or remove observers from inside its callback.
        ArrayList<O> observers = new ArrayList<O>();
        synchronized (_observers) {
            observers.addAll(_observers.keySet());
        }

        for (O observer : observers) {
            notifyObserver(observer, what, message);
        }
    }

    public void notifyObserver(O observer, int what) {
        notifyObserver(observer, what, null);
    }

    public void notifyObserver(O observer, int what, Object message) {
        _notifier.notifyObserver(observer, what, message);
    }

    /**
     * Replaces this object's observer map with a copy of the other's and then empties the other's,
     * so observers that were added here before are no longer kept.
     */
    public void adoptObservers(Observable<O> other) {
        if (!other._observers.isEmpty() && _handler == null) {
            initHandler();
        }

        synchronized (other._observers) {
            _observers = new WeakHashMap<O, Object>(other._observers);
            other._observers.clear();
        }
    }

    public int getObserverCount() {
        return _observers.size();
    }

    private void handleMessage(Message msg) {
        // Only messages built by postNotifyObservers, whose arg1 is MESSAGE_UPDATED, are handled;
        // an exception from an observer is logged rather than thrown out of the Handler.
        switch (msg.arg1) {
            case MESSAGE_UPDATED:
                try {
                    notifyObservers(msg.what, msg.obj);
                } catch (Exception e) {
                    Log.e("IFXCore", e.getMessage(), e);
                }
                break;

            default:
                break;
        }
    }

    private void initHandler() {
        Looper looper = (_looper != null) ? _looper : Looper.getMainLooper();
        _handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                Observable.this.handleMessage(msg);
            }
        };
    }

    /**
     * adoptObservers swaps in a new map, which changes the object returned here.
     */
    protected Object getObserverLock() {
        return _observers;
    }

    private static final boolean LOG_STACK_TRACE = false;

    private String createStackTrace() {
        Exception e = new Exception("Message stack trace");
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }


    /**
     * Implemented by the owner to decide how a single observer is called for a given code and
     * payload.
     */
    public interface Notifier<O> {
        void notifyObserver(O observer, int what, Object message);
    }
}
