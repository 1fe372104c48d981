/*
 * Turns an entity list into the ListItems an adapter shows; the entity list adapter calls it on
 * every list update.
 */
package com.pelmeria.android.common.lists;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.model.entitylist.EntityList;

import java.util.List;

public interface EntityListItemFactory<T> {
    List<ListItem> buildListItems(EntityList<T> entityList);
}
