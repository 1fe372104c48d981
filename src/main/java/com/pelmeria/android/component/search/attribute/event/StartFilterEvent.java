/*
 * Event carrying an AttributeSearchModel, readable through getAttributeSearchModel; it holds no
 * other state, and toString prints just its name.
 */
package com.pelmeria.android.component.search.attribute.event;

import com.pelmeria.android.component.search.attribute.model.AttributeSearchModel;
import com.pelmeria.android.event.Event;

public class StartFilterEvent implements Event {
	
	private AttributeSearchModel _attributeSearchModel;
	
	public StartFilterEvent(AttributeSearchModel attributeSearchModel) {
		_attributeSearchModel = attributeSearchModel;
	}

	public AttributeSearchModel getAttributeSearchModel() {
		return _attributeSearchModel;
	}

	@Override
	public String toString() {
		return "StartFilterEvent";
	}
}
