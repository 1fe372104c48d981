/*
 * Mutable container for a named list of positions with an optional date, a read-only flag and
 * extension fields. Getters return the stored arrays and objects themselves, so callers share them
 * with the list. toString passes the positions to LogUtil with a newline separator.
 */
package com.pelmeria.android.resources.lists;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.position.PositionWithId;
import com.pelmeria.android.resources.time.DateTime;
import com.pelmeria.android.util.LogUtil;

public class ShoppingList {

    /**
     * Protected, so subclasses can fill or read the positions directly; getPositions returns this
     * same array reference, not a copy, so caller edits show through here.
     */
    @SerializableField(position=0,type=23,lengthType=2)
    protected PositionWithId[] _positionsWithIds;

    @SerializableField(position=1,type=13)
    private String _name;

    @SerializableField(optional=true, position=2, type=22)
    private DateTime _date;

    @SerializableField(position=3,type=0)
    private boolean _readOnly;

    @SerializableField(position=4, type=22)
    private ShoppingListFields _fields;

    public boolean isReadOnly() {
        return _readOnly;
    }

    public void setReadOnly(boolean _readOnly) {
        this._readOnly = _readOnly;
    }

    public DateTime getDate() {
        return _date;
    }

    public void setDate(DateTime date) {
        this._date = date;
    }

    public String getName() {
        return _name;
    }

    public void setName(String _name) {
        this._name = _name;
    }

    public ShoppingList() {
    }

    /**
     * With the no-argument constructor _fields stays null, and toString then prints "fields=null".
     */
    public ShoppingList(ShoppingListFields fields) {
        _fields = fields;
    }

    public ShoppingListFields getFields() {
        return _fields;
    }

    public PositionWithId[] getPositions() {
        return _positionsWithIds;
    }



    public void setPositions(PositionWithId[] positions) {
        _positionsWithIds = positions;
    }

    /**
     * Converts object into a string representation.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ShoppingList: name=").append(_name);
        sb.append(", date=").append(_date);
        // The newline is appended before ", fields=", so the fields start a new output line, and
        // the position text follows them with no separator.
        sb.append(", readOnly=").append(_readOnly).append("\n");
        sb.append(", fields=").append(_fields);
        sb.append(LogUtil.toString(_positionsWithIds, "\n"));
        return sb.toString();
    }
}
