/*
 * Wraps another TrackerEngine and holds each message back for a fixed delay before forwarding it.
 * A newer Event with the same category, context and action replaces one that is still pending, so
 * only one of the two is sent. At most one message is pending at a time: sendMessage forwards or
 * drops the previous one, then schedules the new one on the Handler, whose callback forwards it
 * when the delay runs out. Both paths lock on the engine instance. Transaction calls pass straight
 * through to the wrapped engine.
 */
package com.pelmeria.android.service.analytics.engine;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.pelmeria.android.service.analytics.model.AnalyticsMessage;
import com.pelmeria.android.service.analytics.model.Event;

@SuppressLint("HandlerLeak")
public class DelayedTrackerEngine implements TrackerEngine {

	private static final int WHAT = 1;

	private TrackerEngine _engine;
	private int _delay;
	/**
	 * The hit waiting for its delay to run out, or null once it has been forwarded.
	 */
	private AnalyticsMessage _pendingHit;
	private Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			synchronized (DelayedTrackerEngine.this) {
				// The identity check makes a stale callback do nothing. Only the message object
				// still held in _pendingHit is forwarded.
				if (_pendingHit != null && _pendingHit == msg.obj) {
					_engine.sendMessage(_pendingHit);
					_pendingHit = null;
				}
			}
		}
	};

	public DelayedTrackerEngine(TrackerEngine trackerEngine, int delay) {
		_engine = trackerEngine;
		_delay = delay;
	}

	@Override
	public void sendMessage(AnalyticsMessage hit) {
		// Cancels the timer of the previous pending hit, which is instead forwarded or dropped
		// just below.
		_handler.removeMessages(WHAT);

		synchronized (this) {
			// Example: two Events with equal category, context and action sent within the delay
			// window result in only the second one being forwarded.
			if (_pendingHit != null && !shouldCancel(_pendingHit, hit)) {
				_engine.sendMessage(_pendingHit);
			}

			Message msg = new Message();
			msg.what = WHAT;
			msg.obj = hit;

			_pendingHit = hit;
			_handler.sendMessageDelayed(msg, _delay);
		}
	}

	/**
	 * Both messages must be Events, and category, context and action are compared by reference.
	 * Any other pairing is never cancelled.
	 */
	private boolean shouldCancel(AnalyticsMessage pendingHit, AnalyticsMessage hit) {
		if (pendingHit instanceof Event && hit instanceof Event) {
			Event event1 = (Event) pendingHit;
			Event event2 = (Event) hit;
			if (event1.getCategory() == event2.getCategory()
					&& event1.getTrackContext() == event2.getTrackContext()
					&& event1.getAction() == event2.getAction()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasTransactionSupport() {
		return _engine.hasTransactionSupport();
	}

	@Override
	public void startTransaction() {
		_engine.startTransaction();
	}

	@Override
	public void commitTransaction() {
		_engine.commitTransaction();
	}

	@Override
	public void rollbackTransaction() {
		_engine.rollbackTransaction();
	}

}
