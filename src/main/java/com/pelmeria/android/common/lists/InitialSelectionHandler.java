/*
 * Applies an initial selection strategy once: on the first update of the observed selection-model
 * list, it unregisters itself and runs the strategy on the current entities.
 */
package com.pelmeria.android.common.lists;

import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.entitylist.EntityListObserver;
import com.pelmeria.android.model.selection.SelectionModel;

public class InitialSelectionHandler<T> implements EntityListObserver<SelectionModel<T>> {

    private static final boolean LOG_DEBUG = false;
    
    private InitialSelectionStrategy<T> _initialSelectionStrategy;
    
    public InitialSelectionHandler(InitialSelectionStrategy<T> initialSelectionStrategy) {
        _initialSelectionStrategy = initialSelectionStrategy;
    }
    
    @Override
    public void onEntityListUpdated(EntityList<SelectionModel<T>> entityList)
    {
        // Removing itself first means later updates never re-run the strategy, so they cannot
        // overwrite selections made afterwards.
        entityList.removeObserver(this);

        _initialSelectionStrategy.doInitialSelection(entityList.getEntities());
    }
}
