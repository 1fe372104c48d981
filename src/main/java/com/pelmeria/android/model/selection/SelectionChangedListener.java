/*
 * Callback that receives a selection model together with its current selected flag.
 */
package com.pelmeria.android.model.selection;

public interface SelectionChangedListener<T> {
    public void onSelectionChanged(SelectionModel<T> model, boolean selected);
}
