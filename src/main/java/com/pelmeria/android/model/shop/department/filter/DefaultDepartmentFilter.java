/*
 * Department filter that includes every department it is given.
 */
package com.pelmeria.android.model.shop.department.filter;

import com.pelmeria.android.model.shop.department.Department;

public class DefaultDepartmentFilter implements DepartmentFilter {

    @Override
    public boolean includeDepartment(Department department) {
        return true;
    }
}
