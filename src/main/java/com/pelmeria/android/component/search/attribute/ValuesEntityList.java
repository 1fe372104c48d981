/*
 * Holds the values of one attribute. With autoUpdate it observes the attribute and is filled at
 * once because notifyNow is true, then refilled on each attribute update. Without autoUpdate the
 * values are set once at construction and are not refreshed by the attribute.
 */
package com.pelmeria.android.component.search.attribute;

import com.pelmeria.android.component.search.attribute.model.Attribute;
import com.pelmeria.android.component.search.attribute.model.AttributeObserver;
import com.pelmeria.android.component.search.attribute.model.Value;
import com.pelmeria.android.component.search.attribute.model.ValuesAttribute;
import com.pelmeria.android.model.entitylist.EntityList;

public class ValuesEntityList extends EntityList<Value> implements AttributeObserver {
	private Attribute _attribute;
	
	public ValuesEntityList(ValuesAttribute attribute, boolean autoUpdate) {
		_attribute = attribute;
		
		if (autoUpdate) {
			_attribute.addObserver(this, true);
		}
		else {
			setEntities(attribute.getValues());
		}
	}

	@Override
	public void onAttributeUpdated(Attribute attribute) {
		ValuesAttribute valuesAttribute = (ValuesAttribute) attribute;
		setEntities(valuesAttribute.getValues());
	}
	
}
