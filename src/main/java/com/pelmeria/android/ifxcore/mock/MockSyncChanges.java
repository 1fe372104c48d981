/*
 * Describes a sync with no changes: every query returns an empty array, zero or false, whatever
 * domain, resource or key is asked about. MockSyncHandle hands out a new instance for both
 * directions.
 */
package com.pelmeria.android.ifxcore.mock;

import com.pelmeria.android.ifxcore.SyncChanges;
import com.pelmeria.android.ifxcore.identifier.Ident;

public class MockSyncChanges implements SyncChanges {

	@Override
	public int[] getResourceIds(int domainId) {
		return new int[0];
	}

	@Override
	public Ident[] getUpdatedKeys(int domainId, int resourceId) {
		return new Ident[0];
	}

	@Override
	public Ident[] getDeletedKeys(int domainId, int resourceId) {
		return new Ident[0];
	}

	/**
	 * Counts stay zero, matching the empty key arrays above.
	 */
	@Override
	public int getChangeCount() {
		return 0;
	}

	@Override
	public int getChangeCount(int domainId) {
		return 0;
	}

	@Override
	public int getChangeCount(int domainId, int resourceId) {
		return 0;
	}

	@Override
	public boolean isCleared(int domainId, int resourceId) {
		return false;
	}

	@Override
	public boolean isInstanceUpdated(Ident key, int domainId, int resourceId) {
		return false;
	}

	@Override
	public boolean isInstanceChanged(Ident key, int domainId, int resourceId) {
		return false;
	}

	@Override
	public boolean isInstanceDeleted(Ident key, int domainId, int resourceId) {
		return false;
	}

}
