/*
 * Callback through which an AttributeSearchModel hands itself to observers after each result.
 */
package com.pelmeria.android.component.search.attribute.model;

public interface AttributeSearchModelObserver {
    void onAttributeSearchModelUpdated(AttributeSearchModel model);
}
