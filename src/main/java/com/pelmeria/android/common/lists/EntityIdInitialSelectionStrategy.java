/*
 * Selects the first selection model whose object's id equals the given id. If none matches, or no
 * id was given, it selects the first entry of a non-empty list, unless fallback was turned off;
 * fallback is on by default. Ids are compared with equals, so distinct objects that share an id
 * still match.
 */
package com.pelmeria.android.common.lists;

import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.model.selection.SelectionModel;

import java.util.List;

public class EntityIdInitialSelectionStrategy <T extends ResourceModel> implements InitialSelectionStrategy<T> {

    private Ident _selectedId;
    private boolean _fallbackToFirst;
    
    public EntityIdInitialSelectionStrategy(Ident selectedId) {
        _selectedId = selectedId;

        _fallbackToFirst = true;
    }
    
    public EntityIdInitialSelectionStrategy(Ident selectedId, boolean fallbackToFirst) {
        _selectedId = selectedId;

        _fallbackToFirst = fallbackToFirst;
    }
    
    @Override
    public void doInitialSelection(List<SelectionModel<T>> entities)
    {
        boolean selected = false;
        if (_selectedId != null)
        {
            for (SelectionModel<T> selectionModel : entities)
            {
                T entity = selectionModel.getObject();
                // Stops at the first match, so with duplicate ids only the earliest entry is
                // selected; this strategy only sets entries selected and never clears them.
                if (entity.getId().equals(_selectedId))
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
