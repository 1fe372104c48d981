/*
 * Enum of Sonepar analytics contexts whose ids, 100 and 101, are passed to the constructor and
 * returned by id().
 */
package com.pelmeria.sonepar.service.analytics;

import com.pelmeria.android.service.analytics.TrackContext;

public enum SoneparTrackContext implements TrackContext {
	QuickSearch(100), World(101);

	private int _id;

	private SoneparTrackContext(int id) {
		_id = id;
	}

	@Override
	public int id() {
		return _id;
	}
}
