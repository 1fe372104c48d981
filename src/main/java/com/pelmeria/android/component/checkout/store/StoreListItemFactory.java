/*
 * Turns a store selection list into list rows, each showing a store name bound to that store's
 * selection model. A grouped EntityList yields its groups in order, with a section separator
 * before every group except the first. A plain list yields one row per store in list order.
 */
package com.pelmeria.android.component.checkout.store;

import android.content.Context;

import com.pelmeria.android.common.lists.SelectionEntityListItemFactory;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.SectionListItem;
import com.pelmeria.android.common.lists.items.SimpleSelectableListItem;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.entitylist.GroupedEntityList;
import com.pelmeria.android.model.entitylist.SelectionEntityList;
import com.pelmeria.android.model.group.Group;
import com.pelmeria.android.model.selection.SelectionModel;
import com.pelmeria.android.model.shop.store.Store;

import java.util.ArrayList;
import java.util.List;

public class StoreListItemFactory
implements SelectionEntityListItemFactory<Store>
{
	protected Context _context;
		
	public StoreListItemFactory(Context context) {
		_context = context;
	}
	
	@Override
	public List<ListItem> buildListItems(SelectionEntityList<Store> selectionList) {
		List<ListItem> listItems = new ArrayList<ListItem>();
		
		EntityList<Store> entityList = selectionList.getEntityList();
		boolean grouped = entityList instanceof GroupedEntityList;
		if(grouped) {
			// The cast assumes the grouped list uses Integer group ids.
			GroupedEntityList<Integer, Store> groupedEntityList = (GroupedEntityList<Integer, Store>) entityList;
			List<Group<Integer, Store>> groups = groupedEntityList.getGroups();
			
			int pos = 0;
			for(Group<Integer, Store> group : groups) {
				// The separator goes between groups, not before the first one. For groups [A] and
				// [B, C], the rows are A, separator, B, C.
				if(pos > 0) {
					ListItem sectionItem = buildSectionItem(group.getId());
					listItems.add(sectionItem);
				}
				
				for(Store store : group.getElements()) {
					ListItem storeItem = buildStoreListItem(store, selectionList);
					listItems.add(storeItem);
				}
				++pos;
			}
		}
		else {
			List<Store> stores = entityList.getEntities();
			for(Store store : stores) {
				ListItem storeItem = buildStoreListItem(store, selectionList);
				listItems.add(storeItem);
			}
		}
		
		return listItems;
	}
	
	public ListItem buildStoreListItem(Store store, SelectionEntityList<Store> selectionList) {
		String name = store.getName();
		// The row shares the selection list's model for this store, so tapping it changes the
		// list's selection.
		SelectionModel<Store> selectionModel = selectionList.getSelectionModel(store);		
		return new SimpleSelectableListItem<SelectionModel<Store>>(_context, name, selectionModel);
	}
	
	public ListItem buildSectionItem(Integer defaultStore) {
		// Plain separator row with its padding zeroed.
		ListItem listItem = new SectionListItem(_context);
		listItem.getView().setPadding(0, 0, 0, 0);
		return listItem;
	}
}
