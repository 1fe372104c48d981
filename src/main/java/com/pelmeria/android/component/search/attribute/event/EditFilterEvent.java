/*
 * Event carrying an AttributeSearchModel together with one Attribute; listeners read both through
 * getters. toString appends the attribute's own toString, which shows its id, title, master flag
 * and priority.
 */
package com.pelmeria.android.component.search.attribute.event;

import com.pelmeria.android.component.search.attribute.model.Attribute;
import com.pelmeria.android.component.search.attribute.model.AttributeSearchModel;
import com.pelmeria.android.event.Event;

public class EditFilterEvent implements Event {
	
	private AttributeSearchModel _attributeSearchModel;
	private Attribute _attribute;
	
	public EditFilterEvent(AttributeSearchModel attributeSearchModel, Attribute attribute) {
		_attributeSearchModel = attributeSearchModel;
		_attribute = attribute;
	}
	
	public AttributeSearchModel getAttributeSearchModel() {
		return 	_attributeSearchModel;
	}
	
	public Attribute getAttribute() {
		return _attribute;
	}

	@Override
	public String toString() {
		return "EditFilterEvent: attribute=" + _attribute;
	}
}
