package com.pelmeria.android.resources.order;

/**
 * Extensible order fields.
 */
public class OrderFields {

    /**
     * Converts object into a string representation.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        // No fields, so it always prints as empty.
        return "[]";
    }

}
