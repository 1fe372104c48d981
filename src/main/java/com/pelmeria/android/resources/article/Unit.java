/*
 * Serializable quantity-and-name pair used for article units, with value equality on both parts.
 * The quantity is stored as a long but read and written as an int.
 */
package com.pelmeria.android.resources.article;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.io.Serializable;

public class Unit
implements Serializable
{
    private static final long serialVersionUID = 20150917L;

    @SerializableField(type=9, position=0)
    private long _quantity;

    @SerializableField(type=13, position=1, optional=false)
    private String _name;


    public int getQuantity()
    {
        return (int)_quantity;
    }

    public void setQuantity(int quantity)
    {
        this._quantity = quantity;
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        this._name = name;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Unit unit = (Unit) o;

        // Quantities must match exactly, and the names must both be null or be equal.
        if (_quantity != unit._quantity) return false;
        return !(_name != null ? !_name.equals(unit._name) : unit._name != null);

    }

    @Override
    public int hashCode() {
        // Folds the long into an int by XOR of its two halves, then mixes in the name. Quantity 6
        // named kg gives 31 * 6 + 3420 = 3606, and equal units always hash alike.
        int result = (int) (_quantity ^ (_quantity >>> 32));
        result = 31 * result + (_name != null ? _name.hashCode() : 0);
        return result;
    }


    @Override
    public String toString()
    {
        return _quantity+" "+_name;
    }

}
