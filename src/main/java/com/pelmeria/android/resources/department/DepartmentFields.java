package com.pelmeria.android.resources.department;

/**
 * Applications may specialize this resource if they want to add more fields
 * to the department resource.
 */
public class DepartmentFields {
    /**
     * Reports no fields; subclasses that add fields should override this.
     */
    @Override
    public String toString() {
        return "[]";
    }
}
