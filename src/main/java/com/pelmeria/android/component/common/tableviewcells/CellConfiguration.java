/*
 * Mutable holder for the list type, mode and analytics category and context that a cell factory
 * works with; the ints stay 0 and the tracking references null until set, and CellFactoryBase
 * hands out its single instance through getCellConfiguration().
 */
package com.pelmeria.android.component.common.tableviewcells;

import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;

public class CellConfiguration {
	private int _listType;
	private int _mode;
	private TrackCategory _trackCategory;
	private TrackContext _trackContext;
	public int getListType() {
		return _listType;
	}
	public void setListType(int listType) {
		_listType = listType;
	}
	public TrackContext getTrackContext() {
		return _trackContext;
	}
	public void setTrackContext(TrackContext trackContext) {
		_trackContext = trackContext;
	}
	public TrackCategory getTrackCategory() {
		return _trackCategory;
	}
	public void setTrackCategory(TrackCategory trackCategory) {
		_trackCategory = trackCategory;
	}
	public int getMode() {
		return _mode;
	}
	public void setMode(int mode) {
		_mode = mode;
	}
}
