/*
 * Event carrying an AttributeSearchModel for listeners to read through getAttributeSearchModel;
 * toString gives only the event name and omits the model.
 */
package com.pelmeria.android.component.search.attribute.event;

import com.pelmeria.android.component.search.attribute.model.AttributeSearchModel;
import com.pelmeria.android.event.Event;

public class ApplyFilterEvent implements Event {
	
	private AttributeSearchModel _attributeSearchModel;
	
	public ApplyFilterEvent(AttributeSearchModel attributeSearchModel) {
		_attributeSearchModel = attributeSearchModel;
	}
	
	public AttributeSearchModel getAttributeSearchModel() {
		return 	_attributeSearchModel;
	}

	@Override
	public String toString() {
		return "ApplyFilterEvent" ;
	}
}
