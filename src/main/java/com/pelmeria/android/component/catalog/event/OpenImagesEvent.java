/*
 * Carries a request to show a set of images by id, with an optional maximum zoom scale that stays
 * null when the one-argument constructor is used.
 */
package com.pelmeria.android.component.catalog.event;

import com.pelmeria.android.event.Event;

public class OpenImagesEvent implements Event {
	
	// Fields

	private int[] _imageIds;
	private Integer _maxZoomScale;
	
	
	// Constructors
	
	public OpenImagesEvent(int[] imageIds) {
		_imageIds = imageIds;
	}

	public OpenImagesEvent(int[] imageIds, int maxZoomScale) {
		_imageIds = imageIds;
		_maxZoomScale = maxZoomScale;
	}
	
	
	// Getters & Setters
	
	public int[] getImageIds() {
		return _imageIds;
	}

	public void setImageIds(int[] imageIds) {
		_imageIds = imageIds;
	}

	public Integer getMaxZoomScale() {
		return _maxZoomScale;
	}

}
