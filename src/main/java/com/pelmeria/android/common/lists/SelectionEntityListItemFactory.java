/*
 * Turns a selection entity list into the rows to show; SelectionEntityListItemAdapter calls it on
 * every entity list update.
 */
package com.pelmeria.android.common.lists;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.model.entitylist.SelectionEntityList;

import java.util.List;

public interface SelectionEntityListItemFactory<T>
{
    public List<ListItem> buildListItems(SelectionEntityList<T> selectionEntityList);
}
