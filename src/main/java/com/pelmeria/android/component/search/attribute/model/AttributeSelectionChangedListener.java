/*
 * Listener told which attribute's selection changed, and whether a selection was added, changed or
 * cleared.
 */
package com.pelmeria.android.component.search.attribute.model;

public interface AttributeSelectionChangedListener {
    public static final int SELECTION_ADDED = 0;
    public static final int SELECTION_CHANGED = 1;
    public static final int SELECTION_CLEARED = 2;

    void onSelectionChanged(Attribute attribute, int type);
}
