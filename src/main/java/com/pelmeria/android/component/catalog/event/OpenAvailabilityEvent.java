/*
 * Carries a request to show availability for a stock id, optionally with the view that triggered
 * it, plus an analytics track context. It is not Serializable and keeps a direct reference to a
 * View.
 */
package com.pelmeria.android.component.catalog.event;

import android.view.View;

import com.pelmeria.android.event.TrackableEvent;
import com.pelmeria.android.service.analytics.TrackContext;

public class OpenAvailabilityEvent implements TrackableEvent {

	// Fields
	
	private int _stockId;
	private View _sourceView;
	
	private TrackContext _trackContext;

	
	// Constructors
	
	public OpenAvailabilityEvent(int stockId) {
		// This form leaves the source view null, and in both forms the track context stays null
		// until set.
		_stockId = stockId;
	}

	public OpenAvailabilityEvent(int stockId, View sourceView) {
		_stockId = stockId;
		_sourceView = sourceView;
	}

	
	// Getters & Setters
	
	public int getStockId() {
		return _stockId;
	}
	
	public View getSourceView() {
		return _sourceView;
	}

	
	// Trackable
	
	@Override
	public TrackContext getTrackContext() {
		return _trackContext;
	}

	@Override
	public void setTrackContext(TrackContext trackContext) {
		_trackContext = trackContext;
	}

}
