package com.pelmeria.android.ifxcore;

/**
 * Sync info such as the state of the sync at a given timestamp
 */
public class SyncInfo {
	private long _timeStamp;
	private SyncDataState _state;
	private int _version;

	public SyncInfo(final long timeStamp, final int state, final int version) {
		_timeStamp = timeStamp;
		// The state comes in as an ordinal; an out-of-range value makes this constructor throw.
		_state = SyncDataState.fromOrdinal(state);
		_version = version;
	}

	public long getTimeStamp() {
		return _timeStamp;
	}

	public SyncDataState getState() {
		return _state;
	}

	public int getVersion() {
		return _version;
	}

	@Override
	public String toString() {
		return "SyncInfo [_timeStamp=" + _timeStamp + ", _state=" + _state + ", _version=" + _version
				+ "]";
	}
}
