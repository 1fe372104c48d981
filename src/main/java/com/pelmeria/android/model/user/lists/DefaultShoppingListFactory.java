/*
 * Builds and stores a new named shopping list. It asks the core list resource for a fresh fields
 * instance and wraps it in a list model under a newly generated id. It then stamps the name and
 * the current time. Given positions are copied in, and that copy step does the saving. With no
 * positions, the list is saved directly.
 */
package com.pelmeria.android.model.user.lists;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.model.IdGenerator;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.shoppinglist.ShoppingList;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.lists.ShoppingListFields;
import com.pelmeria.android.resources.time.DateTime;

import java.util.List;

public class DefaultShoppingListFactory implements ShoppingListFactory {

	@Override
	public ShoppingList createShoppingList(String name, List<Position> positions) {
		App app = App.getInstance();
		ShoppingListFields fields = createShoppingListFields();
		IdGenerator idGenerator = app.getIdGenerator();
		Ident id = new IdentByteArray(idGenerator.generateShoppingListId());
		// The fully qualified ShoppingList is the resource-level type that wraps the fields; the
		// model manager returns the model-level ShoppingList, hence the cast.
		ShoppingList list = (ShoppingList) app.getResourceModelManager().createModel(
				ResourceId.LIST, id, new com.pelmeria.android.resources.lists.ShoppingList(fields));
		list.setName(name);
		list.setDate(DateTime.now());
		// If every given position is locked, nothing is copied and copyToShoppingList skips its
		// save, so no save happens here either.
		if (positions != null && !positions.isEmpty()) {
			// Save on copy
			ListUtil.copyToShoppingList(positions, list);
		} else {
			list.save();
		}
		return list;
	}
	
	/**
	 * Protected so a subclass can supply its own fields instance; the base version creates one
	 * from the list resource.
	 */
	protected ShoppingListFields createShoppingListFields() {
		Resource resource = App.getInstance().getCoreService().getResource(
				ResourceId.LIST);
		return resource.createInstance(ShoppingListFields.class);
	}
}
