/*
 * Carries a request to rebuild a department, identified by id, with an analytics track context.
 * The department object is transient, so serialization keeps only the id and track context.
 * getDepartment loads the department by id through Department.loadSynchronously whenever its
 * cached field is null and then reuses it.
 */
package com.pelmeria.android.component.catalog.event;

import com.pelmeria.android.event.TrackableEvent;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.service.analytics.TrackContext;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ReconstructDepartmentEvent implements TrackableEvent, Serializable {
	
	// Fields
	
	private static final long serialVersionUID = 1L;

	private transient Department _department;
	private int _departmentId;

	/**
	 * Null until setTrackContext is called, since no default context is assigned.
	 */
	private TrackContext _trackContext;
	
	
	// Constructors
	
	public ReconstructDepartmentEvent(Department department) {
			setDepartment(department);
	}

	public ReconstructDepartmentEvent(int departmentId) {
		_departmentId = departmentId;
	}
	

	// Getters & Setters
	
	public Department getDepartment() {
		if(_department == null) {
			_department = Department.loadSynchronously(_departmentId);
		}
		return _department;
	}
	
	public void setDepartment(Department department) {
		// Passing null clears the cached department but not the id, so the next getDepartment
		// reloads whichever id was set last.
		_department = department;
		if(department != null) {
			_departmentId = department.getDepartmentId();
		}
	}
	

	// Trackable
	
	@Override
	public TrackContext getTrackContext() {
		return _trackContext;
	}

	@Override
	public void setTrackContext(TrackContext trackContext) {
		_trackContext = trackContext;
	}

	
	// Serialization
	
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}	
	

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
	}
	
	
	// Object

	@Override
	public String toString() {
		return "OpenDepartmentInAppCatalogEvent [_departmentId=" + _departmentId + "]";
	}
}
