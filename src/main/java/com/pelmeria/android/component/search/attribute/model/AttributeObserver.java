/*
 * Callback that an Attribute invokes with itself when its observers are notified.
 */
package com.pelmeria.android.component.search.attribute.model;

public interface AttributeObserver {
	public void onAttributeUpdated(Attribute attribute);
}
