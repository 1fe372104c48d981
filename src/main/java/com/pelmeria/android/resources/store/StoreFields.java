/*
 * Type with no fields whose toString always prints "[]".
 */
package com.pelmeria.android.resources.store;

public class StoreFields {
    /**
     * Reserved for the deserializer.
     */
    public StoreFields() {
    }

    @Override
    public String toString() {
        return "[]";
    }
}
