/*
 * Builds roles. The default role is held in a static field that every constructor rebuilds, so all
 * factories share it, and creating a factory replaces it with a fresh instance. buildRole makes a
 * role with an empty name and no parent. initRoles is protected and called from the constructor,
 * so overriding it changes the default role.
 */
package com.pelmeria.android.model.authorization;

import java.util.List;

public class RoleFactory
{

    private static Role ROLE_DEFAULT;

    public RoleFactory()
    {
        initRoles();
    }

    public Role buildDefaultRole()
    {
        return ROLE_DEFAULT;
    }

    public Role buildRole(List<String> permissions)
    {
        Role role = new Role("");
        for (String str : permissions)
        {
            Permission permission = new Permission(str);
            role.addPermission(permission);
        }
        return role;
    }

    protected void initRoles()
    {
        ROLE_DEFAULT = new Role("default");
        ROLE_DEFAULT.addPermission(Permission.READ_GROSS_PRICE);
        ROLE_DEFAULT.addPermission(Permission.READ_STOCK);
        ROLE_DEFAULT.addPermission(Permission.CREATE_ADDRESS);
        ROLE_DEFAULT.addPermission(Permission.UPDATE_ADDRESS);
    }

}
