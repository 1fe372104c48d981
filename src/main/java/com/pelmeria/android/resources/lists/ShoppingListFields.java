package com.pelmeria.android.resources.lists;

/**
 * Extensible shopping list fields.
 */
public class ShoppingListFields {

    /**
     * Converts object into a string representation.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        // Has no fields of its own, so it always prints as empty.
        return "[]";
    }

}
