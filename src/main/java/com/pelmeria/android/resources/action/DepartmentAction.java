/*
 * Wraps one department identifier as an action of code DEPARTMENT_ACTION; the hash and toString
 * are built from that identifier alone.
 */
package com.pelmeria.android.resources.action;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

public class DepartmentAction extends Action
{
	private static final long serialVersionUID = 1L;	
	@SerializableField(position = 0, type = 6) private int _departmentId;
	
	public DepartmentAction() 
	{		
	}
	
	public int getDepartmentId()
	{
		return _departmentId;
	}
	
	@Override
	public int getType() 
	{
		return DEPARTMENT_ACTION;
	}

	@Override
	public int hashCode()
	{
		// Seeds with 23 and mixes in the identifier through HashCodeUtil, like the other actions.
		int hash = 23;
		hash = HashCodeUtil.hash(hash, _departmentId);
		return hash;
	}
	
	@Override
	public String toString()
	{
		return "DepartmentAction: id=" + _departmentId;
	}
}
