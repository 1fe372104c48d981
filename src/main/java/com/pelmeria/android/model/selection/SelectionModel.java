package com.pelmeria.android.model.selection;

/**
 * A model that is selectable and notifies observers about selection changes.
 *
 */
public interface SelectionModel<T> {
    /**
     * Same as setSelected(selected, true), so listeners are notified when the state actually
     * changes.
     */
    void setSelected(boolean selected);
    void setSelected(boolean selected, boolean notify);
    void toggleSelection();
    boolean isSelected();
    T getObject();
    void addSelectionChangedListener(SelectionChangedListener<T> listener);
    /**
     * When notifyNow is true the new listener is also called once at once with the current state.
     */
    void addSelectionChangedListener(SelectionChangedListener<T> listener, boolean notifyNow);
    void removeSelectionChangedListener(SelectionChangedListener<T> listener);
}
