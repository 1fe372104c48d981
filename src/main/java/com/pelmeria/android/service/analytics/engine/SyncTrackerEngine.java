/*
 * Stays inert until the engine is enabled and the core service reports an analytics domain. The
 * first call after that recovers the next hit id and the last timestamp from stored messages and
 * writes fresh metadata under key 0. Each hit is flagged as starting a new session when more than
 * the timeout has passed since the previous hit, then it is stored at once or queued until commit.
 */
package com.pelmeria.android.service.analytics.engine;

import com.pelmeria.android.App;
import com.pelmeria.android.service.analytics.model.AnalyticsMessage;
import com.pelmeria.android.service.analytics.model.TrackMetaData;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Simple implementation of tracker engine that stores messages into
 * storage. Supports transactions. Storage of hits is synchronous (no
 * asynchronous storing). Computes unique hit IDs and also the new session
 * flag. Simply stores TrackMetaData object to storage.
 */
public class SyncTrackerEngine implements TrackerEngine {

	private static final boolean LOG_DEBUG = false;

	/**
	 * Ten minutes in milliseconds: 1000 * 60 * 10 = 600000.
	 */
	private static final int SESSION_TIMEOUT = 1000 * 60 * 10;

	private static final int METADATA_KEY = 0;

	private boolean _initialized;
	private boolean _isTransaction;
	private SyncAnalyticsStorage _storage;
	private LinkedList<AnalyticsMessage> _queue;
	private int _hitId;
	private long _lastTimestamp;

	private App _app;

	private boolean _enabled;

	public SyncTrackerEngine(final App app, final boolean enabled) {
		_app = app;
		_enabled = enabled;
		_storage = new SyncAnalyticsStorage(app.getCoreService().getResourceManager());
		_queue = new LinkedList<AnalyticsMessage>();
	}

	/**
	 * While the analytics domain is missing, this returns false, so the calling method ignores its
	 * message or transaction request. Initialization is retried on every call.
	 */
	private boolean isInitialized() {
		if (!_enabled) {
			return false;
		}
		if (!_initialized && _app.getCoreService().hasAnalyticsDomain()) {
			initHitId();
			setupMetaData();
			_initialized = true;
		}
		return _initialized;
	}

	/**
	 * Example: stored hits with ids 3, 7 and 5 give _hitId 8 and the timestamp of hit 7. With no
	 * stored hits, _hitId becomes 1 and _lastTimestamp stays 0, so the first hit starts a new
	 * session.
	 */
	protected void initHitId() {
		ArrayList<AnalyticsMessage> hits = _storage.loadAllAnalyticsMessagesSynchronously();
		_hitId = 0;
		for (AnalyticsMessage hit : hits) {
			if (hit.getId() > _hitId) {
				_hitId = hit.getId();
				_lastTimestamp = hit.getTimestamp();
			}
		}
		_hitId++;
	}

	protected void setupMetaData() {
		TrackMetaData metaData = new TrackMetaData(App.getInstance().getDevice());
		_storage.storeAnalyticsMetaData(METADATA_KEY, metaData);
	}

	@Override
	public void sendMessage(AnalyticsMessage hit) {
		if (isInitialized()) {
			if (hit.getTimestamp() - _lastTimestamp > SESSION_TIMEOUT) {
				hit.setStartsNewSession(true);
			}
			// The timestamp also advances for queued hits, even if a rollback later discards them.
			_lastTimestamp = hit.getTimestamp();

			if (_isTransaction) {
				_queue.add(hit);
			} else {
				store(hit);
			}
		}
	}

	@Override
	public boolean hasTransactionSupport() {
		return true;
	}

	@Override
	public void startTransaction() {
		// Only one transaction may be open. Commit stores the queued hits in order, and rollback
		// discards them.
		if (isInitialized()) {
			if (_isTransaction) {
				throw new IllegalStateException("Only one transaction supported");
			}
			_isTransaction = true;
		}
	}

	@Override
	public void commitTransaction() {
		if (isInitialized()) {
			if (!_isTransaction) {
				throw new IllegalStateException("Not in a transaction");
			}
			for (AnalyticsMessage hit : _queue) {
				store(hit);
			}
			_isTransaction = false;
			_queue.clear();
		}
	}

	@Override
	public void rollbackTransaction() {
		if (isInitialized()) {
			if (!_isTransaction) {
				throw new IllegalStateException("Not in a transaction");
			}
			_isTransaction = false;
			_queue.clear();
		}
	}

	protected void store(AnalyticsMessage hit) {
		// Ids are taken only when a hit is actually stored, so they stay unique and ascending, and
		// discarded hits consume none.
		_storage.storeAnalyticsMessage(_hitId++, hit);
	}

}
