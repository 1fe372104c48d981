/*
 * Predicate deciding whether a given department is included.
 */
package com.pelmeria.android.model.shop.department.filter;

import com.pelmeria.android.model.shop.department.Department;

public interface DepartmentFilter {

    public boolean includeDepartment(Department department);
}
