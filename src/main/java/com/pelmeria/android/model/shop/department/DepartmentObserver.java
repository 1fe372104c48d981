/*
 * Callback for department loads: the updated model, or its id with state and error.
 */
package com.pelmeria.android.model.shop.department;

public interface DepartmentObserver {

	public void onDepartmentUnavailable(int departmentId, int state, int error);

	public void onDepartmentUpdated(Department department);
}
