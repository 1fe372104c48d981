/*
 * Selects by object identity: the first selection model wrapping exactly the given instance is
 * marked selected. Otherwise, when the list is non-empty and fallback is on, the first entry is
 * selected; fallback is on by default.
 */
package com.pelmeria.android.common.lists;

import com.pelmeria.android.model.selection.SelectionModel;

import java.util.List;

public class EntityInitialSelectionStrategy<T> implements InitialSelectionStrategy<T>
{
    private T _selectedEntity;
    private boolean _fallbackToFirst;

    public EntityInitialSelectionStrategy(T selectedEntity) {
        _selectedEntity = selectedEntity;

        _fallbackToFirst = true;
    }
    
    public EntityInitialSelectionStrategy(T selectedEntity, boolean fallbackToFirst) {
        _selectedEntity = selectedEntity;

        _fallbackToFirst = fallbackToFirst;
    }

    @Override
    public void doInitialSelection(List<SelectionModel<T>> entities) {
        boolean selected = false;
        if (_selectedEntity != null)
        {
            for (SelectionModel<T> selectionModel : entities)
            {
                // Reference comparison, so an equal but separately loaded copy of the entity does
                // not match, and the fallback applies instead.
                if (selectionModel.getObject() == _selectedEntity)
                {
                    selectionModel.setSelected(true);
                    selected = true;
                    break;
                }
            }
        }
        
        if ((!selected) && (! entities.isEmpty()) && (_fallbackToFirst))
        {
            entities.get(0).setSelected(true);
        }
    }
}
