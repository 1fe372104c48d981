/*
 * Carries a request to open a list of articles, given by their ids, under a display title, with an
 * analytics track context. All three fields are written and read by default serialization, and the
 * track context stays null until setTrackContext is called.
 */
package com.pelmeria.android.component.catalog.event;

import com.pelmeria.android.event.TrackableEvent;
import com.pelmeria.android.service.analytics.TrackContext;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

public class OpenArticleListEvent implements TrackableEvent, Serializable {

	// Fields
	
	private static final long serialVersionUID = 1L;

	private int[] _articleIds;
	private String _title;

	private TrackContext _trackContext;
	
	
	// Constructors
	
	public OpenArticleListEvent(int[] articleIds, String title) {
		_articleIds = articleIds;
		_title = title;
	}
	
	
	// Getters & Setters
	
	public int[] getArticleIds() {
		// Returns the array passed to the constructor itself, not a copy, so changes a caller
		// makes to it are seen by this event and by anyone reading it later.
		return _articleIds;
	}

	public String getTitle() {
		return _title;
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
	
	
	// Serialization
	
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}	
	

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
	}


	// Object

	@Override
	public String toString() {
		return "OpenArticleListEvent [_articleIds=" + Arrays.toString(_articleIds) + ", _title=" + _title + "]";
	}

}
