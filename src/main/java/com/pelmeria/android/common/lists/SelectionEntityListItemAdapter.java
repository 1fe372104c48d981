/*
 * Keeps a list of rows in step with a selection-aware entity list. The constructor registers this
 * adapter for both entity changes and selection changes. An entity change rebuilds every row
 * through the supplied factory, while a selection change only asks the list to redraw the rows it
 * already has.
 */
package com.pelmeria.android.common.lists;

import android.content.Context;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.SelectableListItem;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.entitylist.EntityListObserver;
import com.pelmeria.android.model.entitylist.SelectionEntityList;
import com.pelmeria.android.model.entitylist.SelectionEntityListObserver;
import com.pelmeria.android.model.selection.SelectionModel;

import java.util.List;

public class SelectionEntityListItemAdapter<T> extends ListItemAdapter implements EntityListObserver<SelectionModel<T>>,
        SelectionEntityListObserver, EntityAdapter<T>
{
    private SelectionEntityList<T> _selectionList;
    private SelectionEntityListItemFactory<T> _listItemFactory;

    public SelectionEntityListItemAdapter(Context context, SelectionEntityList<T> selectionList, SelectionEntityListItemFactory<T> listItemFactory)
    {
        // Starts with no items; rows arrive when onEntityListUpdated runs.
        super(context, null);
        _selectionList = selectionList;
        _listItemFactory = listItemFactory;
        selectionList.addObserver(this, true);
        selectionList.addSelectionObserver(this, true);
    }

    @Override
    public void onEntityListUpdated(EntityList<SelectionModel<T>> entityList)
    {
        List<ListItem> listItems = _listItemFactory.buildListItems(_selectionList);
        setListItems(listItems);
    }

    public SelectionModel getSelectionModel(int position)
    {
        // Returns null when the row at position is not a SelectableListItem.
        SelectionModel selectionModel = null;
        ListItem listItem = getItem(position);
        if (listItem instanceof SelectableListItem)
        {
            selectionModel = ((SelectableListItem) listItem).getSelectionModel();
        }
        return selectionModel;
    }

    @Override
    public void onSelectionUpdated(SelectionEntityList entityList)
    {
        notifyDataSetChanged();
    }

    public SelectionEntityList<T> getSelectionList()
    {
        return _selectionList;
    }

    @Override
    public T getEntity(int position)
    {
        // Indexes the underlying entities directly rather than the built rows, so the positions
        // line up only when the factory makes one row per entity. Past the end of the entities it
        // returns null.
        T entity = null;
        List<T> entities = getSelectionList().getEntityList().getEntities();
        if (position < entities.size())
        {
            entity = entities.get(position);
        }
        return entity;
    }
}
