/*
 * Carries a request to open one department with its analytics track context. The department sits
 * in a transient field beside its id, so only the id and context are serialized. getDepartment
 * reloads the department by id whenever the cached object is null, after deserialization or
 * id-only construction, and keeps the result.
 */
package com.pelmeria.android.component.catalog.event;

import com.pelmeria.android.event.TrackableEvent;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.service.analytics.TrackContext;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class OpenDepartmentEvent implements TrackableEvent, Serializable {

	// Fields
	
	private static final long serialVersionUID = 1L;

	private transient Department _department;
	private int _departmentId;

	/**
	 * Starts null; no default context is assigned here.
	 */
	private TrackContext _trackContext;
	
	
	// Constructors
	
	public OpenDepartmentEvent(Department department) {
		setDepartment(department);
	}

	public OpenDepartmentEvent(int departmentId) {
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
		// A null argument leaves the id unchanged while clearing the reference, so a later
		// getDepartment loads the department of the earlier id.
		if (department != null) {
			_departmentId = department.getDepartmentId();
		}
		_department = department;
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
	
	
	// Object

	@Override
	public String toString() {
		return "OpenDepartmentEvent [_departmentId=" + _departmentId + "]";
	}


	// Serialization
	
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}	
	

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
	}
}
