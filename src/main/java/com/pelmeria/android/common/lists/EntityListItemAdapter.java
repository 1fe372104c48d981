/*
 * Adapts an EntityList for a list view by observing it. On each update it asks the item factory to
 * rebuild the whole ListItem list from the entity list, and setListItems swaps that list in and
 * tells the view. getEntity maps a position back to the entity at the same index.
 */
package com.pelmeria.android.common.lists;

import android.content.Context;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.entitylist.EntityListObserver;

import java.util.List;

/**
 * Provides list items from the associated EntityList. If the EntityList gets updated the associated listeners 
 * and observers receive this event respectively.
 */
public class EntityListItemAdapter<T> extends ListItemAdapter implements EntityListObserver<T>, EntityAdapter<T> {

    private EntityList<T> _entityList;
    private EntityListItemFactory<T> _listItemFactory;

    public EntityListItemAdapter(Context context, EntityList<T> entityList,
            EntityListItemFactory<T> listItemFactory) {
        super(context, null);

        _entityList = entityList;
        _listItemFactory = listItemFactory;

        // register this component as an observer
        entityList.addObserver(this, true);
    }

    @Override
    public void onEntityListUpdated(EntityList<T> entityList)
    {
        List<ListItem> listItems = _listItemFactory.buildListItems(_entityList);
        setListItems(listItems);
    }

    public EntityList<T> getEntityList() {
        return _entityList;
    }
    
    @Override
    public T getEntity(int position) {
        T entity = null;
        
        List<T> entities = getEntityList().getEntities();
        // Assumes item positions line up one to one with entities; a position at or past the end
        // returns null instead of throwing.
        if (position < entities.size()) {
            entity = entities.get(position);
        }
        
        return entity;
    }
}
