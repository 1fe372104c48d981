/*
 * Orders shopping lists by name, ignoring case, and puts a list named "top 50" in any case ahead
 * of other named lists.
 */
package com.pelmeria.sonepar.model.user.lists;

import com.pelmeria.android.model.user.shoppinglist.ShoppingList;

import java.util.Comparator;

public class SoneparShoppingListComparator implements Comparator<ShoppingList> {
    private static final String TOP_50 = "top 50";

    @Override
    public int compare(ShoppingList lhs, ShoppingList rhs) {
        String lname = lhs.getName();
        String rname = rhs.getName();
        
        // Null names, or the same String object on both sides, compare as equal.
        if (lname == null || rname == null || lname == rname) {
            return 0;
        }
        
        if (lname.equalsIgnoreCase(TOP_50)) {
            return -1;
        }

        if (rname.equalsIgnoreCase(TOP_50)) {
            return 1;
        }

        return lname.compareToIgnoreCase(rname);
    }
}
