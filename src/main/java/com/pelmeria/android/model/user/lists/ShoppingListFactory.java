/*
 * Creates a shopping list with a name, optionally filled with copies of given positions.
 */
package com.pelmeria.android.model.user.lists;

import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.shoppinglist.ShoppingList;

import java.util.List;

public interface ShoppingListFactory {
	
	ShoppingList createShoppingList(String name, List<Position> positions);
}
