/*
 * Enum of Sonepar analytics categories, each holding a fixed id from 100 to 103 that id() returns
 * for the TrackCategory interface.
 */
package com.pelmeria.sonepar.service.analytics;

import com.pelmeria.android.service.analytics.TrackCategory;

public enum SoneparTrackCategory implements TrackCategory {
	AssortmentSelection(100), CatalogSelection(101), QuickSearch(102), World(103);

	private int _id;
	
	SoneparTrackCategory(int id) {
		_id = id;
	}

	@Override
	public int id() {
		return _id;
	}
}
