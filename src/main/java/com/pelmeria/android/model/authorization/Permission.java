/*
 * A permission identified solely by its name string. equals and hashCode compare only the name, so
 * new Permission("STOCK_READ_PERMISSION") equals READ_STOCK and matches it in a HashSet. Role
 * relies on this when it rebuilds permissions from serialized names. The constants are simply
 * prebuilt instances, and any other name is accepted too.
 */
package com.pelmeria.android.model.authorization;

public class Permission
{

    public static final Permission READ_STOCK = new Permission("STOCK_READ_PERMISSION");
    public static final Permission READ_GROSS_PRICE =
        new Permission("GROSSPRICE_READ_PERMISSION");
    public static final Permission READ_NET_PRICE = new Permission("NETPRICE_READ_PERMISSION");
    public static final Permission CREATE_ADDRESS = new Permission("ADDRESS_CREATE_PERMISSION");
    public static final Permission UPDATE_ADDRESS = new Permission("ADDRESS_UPDATE_PERMISSION");
    public static final Permission DELETE_ADDRESS = new Permission("ADDRESS_DELETE_PERMISSION");
    public static final Permission CREATE_SHOPPINGLIST =
        new Permission("SHOPPINGLIST_CREATE_PERMISSION");
    public static final Permission READ_SHOPPINGLIST =
        new Permission("SHOPPINGLIST_READ_PERMISSION");
    public static final Permission UPDATE_SHOPPINGLIST =
        new Permission("SHOPPINGLIST_UPDATE_PERMISSION");
    public static final Permission UPDATE_SHOPPINGLIST_NAME =
        new Permission("SHOPPINGLIST_UPDATE_NAME_PERMISSION");
    public static final Permission READ_ORDER = new Permission("ORDER_READ_PERMISSION");
    public static final Permission CONTRACT_CREATE_PERMISSION =
        new Permission("CONTRACT_CREATE_PERMISSION");
    public static final Permission CONTRACT_UPDATE_PERMISSION =
        new Permission("CONTRACT_UPDATE_PERMISSION");
    public static final Permission CONTRACT_DELETE_PERMISSION =
        new Permission("CONTRACT_DELETE_PERMISSION");
    public static final Permission POSITION_TEXT_PERMISSION = 
        new Permission("POSITION_TEXT_PERMISSION");

    private String _name;

    public Permission(String name)
    {
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    @Override
    public String toString()
    {
        return _name;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // With prime 31 and seed 1, the hash is 31 + name.hashCode(), or 31 when the name is null,
        // so it stays consistent with equals.
        result = prime * result + ((_name == null) ? 0 : _name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class must match, so a subclass instance with the same name is not equal.
        if (getClass() != obj.getClass())
            return false;
        Permission other = (Permission) obj;
        // Two permissions with null names count as equal.
        if (_name == null)
        {
            if (other._name != null)
                return false;
        }
        else if (!_name.equals(other._name))
            return false;
        return true;
    }
}
