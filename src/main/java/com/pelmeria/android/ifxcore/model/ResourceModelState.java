/*
 * Snapshot of a resource model's load status: four flags plus an error code, with helpers that
 * classify it and pack it into a bit mask.
 */
package com.pelmeria.android.ifxcore.model;

public class ResourceModelState {
	public static final int STATE_FLAG_AVAILABLE = 0x01;
	public static final int STATE_FLAG_LOADING = 0x02;
	public static final int STATE_FLAG_DELETED = 0x04;
	public static final int STATE_FLAG_CANCELED = 0x08;
	public static final int STATE_FLAG_HAS_ERROR = 0x10;
	
	/**
	 * These fields are public and writable, so any holder of a state can change it after
	 * construction.
	 */
	public boolean _available;
	public boolean _loading;
	public boolean _deleted;
	public boolean _canceled;
	public int _error;
	
	public ResourceModelState(boolean available, boolean loading, boolean deleted, boolean canceled, int error) {
		_available = available;
		_deleted = deleted;
		_canceled = canceled;
		_loading = loading;
		_error = error;
	}
	
	public boolean isAvailable() {
		return _available;
	}
	
	public boolean isDeleted() {
		return _deleted;
	}
	
	public boolean isCanceled() {
		return _canceled;
	}
	
	public boolean isLoading() {
		return _loading;
	}
	
	public int getError() {
		return _error;
	}
	
	public boolean hasError() {
		return _error != ResourceModelLoadError.LOAD_ERROR_NO_ERROR;
	}
	
	/**
	 * This is not the inverse of isAvailable. A state can be available and carry an error at once,
	 * or be neither while only loading.
	 */
	public boolean isUnavailable() {
		return hasError() || _canceled || _deleted;
	}
	
	/**
	 * Packs the flags into bits. For example, available plus loading gives 0x01|0x02 = 3, and
	 * deleted with an error gives 0x04|0x10 = 0x14.
	 */
	public int getStateInt() {
		int state = 0;
		if (_available) {
			state |= STATE_FLAG_AVAILABLE;
		}
		if (_loading) {
			state |= STATE_FLAG_LOADING;
		}
		if (_canceled) {
			state |= STATE_FLAG_CANCELED;
		}
		if (_deleted) {
			state |= STATE_FLAG_DELETED;
		}
		if (hasError()) {
			state |= STATE_FLAG_HAS_ERROR;
		}
		return state;
	}
	
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("State [");
		str.append("available=").append(_available);
		str.append(", loading=").append(_loading);
		str.append(", canceled=").append(_canceled);
		str.append(", deleted=").append(_deleted);
		str.append(", error=").append(_error);
		str.append("]");
		return str.toString();
	}
}
