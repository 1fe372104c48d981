/*
 * Declares an empty type with no fields or methods.
 */
package com.pelmeria.android.resources.supplier;

public class SupplierDepartment {
}
