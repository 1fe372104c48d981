package com.pelmeria.android.resources.news;

public class NewsGroupFields {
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
