/*
 * Supplies one Role named "default", kept in a static field shared by all instances;
 * buildDefaultRole returns null until initRoles has run.
 */
package com.pelmeria.sonepar.model.authorization;

import com.pelmeria.android.model.authorization.Role;
import com.pelmeria.android.model.authorization.RoleFactory;

public class SoneparRoleFactory extends RoleFactory
{
	private static Role ROLE_DEFAULT;
	
	@Override
	public Role buildDefaultRole()
	{
		return ROLE_DEFAULT;
	}
	
	@Override
	protected void initRoles()
	{
		ROLE_DEFAULT = new Role("default");
	}
}
