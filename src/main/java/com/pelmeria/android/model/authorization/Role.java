/*
 * A named set of permissions with an optional parent. hasPermission falls back to the parent chain
 * when the permission is not held directly. serialize and deserialize must use the same sequence:
 * the name as an optional string with a one-byte length, then the permission names as a required
 * array with a two-byte count and one-byte string lengths. The parent is not serialized.
 */
package com.pelmeria.android.model.authorization;

import com.pelmeria.android.ifxcore.ResourceReader;
import com.pelmeria.android.ifxcore.ResourceWriter;
import com.pelmeria.android.ifxcore.SerializableResource;
import com.pelmeria.android.util.LogUtil;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class Role implements SerializableResource
{
    private String _name;
    private Role _parent;
    private HashSet<Permission> _permissions;

    public Role(String name)
    {
        _name = name;
        _permissions = new HashSet<Permission>();
    }

    public Role(String name, Role parent)
    {
        this(name);
        this._parent = parent;
    }

    /**
     * Returns the live set, so changes made by the caller alter this role.
     */
    public Set<Permission> getPermissions()
    {
        return _permissions;
    }

    public void addPermission(Permission permission)
    {
        _permissions.add(permission);
    }

    public void removePermission(Permission permission)
    {
        _permissions.remove(permission);
    }

    public boolean hasPermission(Permission permission)
    {
        // Direct permissions are checked first; otherwise the check recurses up through each
        // ancestor until one grants the permission or the chain ends.
        boolean result = _permissions.contains(permission);
        if (!result && getParent() != null)
        {
            return getParent().hasPermission(permission);
        }
        return result;
    }

    public String getName()
    {
        return _name;
    }

    public Role getParent()
    {
        return _parent;
    }

    public void deserialize(ResourceReader reader) throws IOException
    {
        this._name = reader.readString((short) 0, true);
        // Permissions read here are added to the existing set, which is not cleared first.
        String strings[] = reader.readStringArray((short) 1, (short) 0, false);
        for (int i = 0; i < strings.length; i++)
        {
            Permission permission = new Permission(strings[i]);
            this.addPermission(permission);
        }
    }

    public void serialize(ResourceWriter writer) throws IOException
    {
        writer.writeString(_name, (short) 0, true);
        int count = _permissions.size();
        String strings[] = new String[count];
        // HashSet iteration order decides the order of names on the wire, so that order is not
        // fixed.
        Permission[] permissions = _permissions.toArray(new Permission[count]);
        for (int i = 0; i < count; i++)
        {
            strings[i] = permissions[i].getName();
        }
        writer.writeStringArray(strings, (short) 1, (short) 0, false);
    }

    @Override
    public String toString()
    {
        return "Role '" + getName() + "' permissions=" + LogUtil.toString(getPermissions(), ", ");
    }

}
