package com.pelmeria.android.common.lists;

import com.pelmeria.android.model.selection.SelectionModel;

import java.util.List;

/**
 * Decides which entry is selected when a selection list is first filled.
 */
public interface InitialSelectionStrategy<T>
{
    /**
     * This method is called once the list is newly created.
     * @param entities the list of domain object selection models
     */
    public void doInitialSelection(List<SelectionModel<T>> entities);
}
