/*
 * A cell that pairs a required string key with a value made of inline Tag objects, plus an
 * optional icon id. getValue returns the raw tag array, and getValueAsString joins the tags'
 * string forms. toString uses the joined form, so the value prints as one string. hashCode chains
 * the action, key, tags and icon id.
 */
package com.pelmeria.android.resources.page;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.html.Tag;
import com.pelmeria.android.util.HashCodeUtil;

public class KeyValueCell extends Cell {

    private static final long serialVersionUID = 1L;

    @SerializableField(position=0, type=13)
    private String _key;
    /**
     * Marked optional, so it may be null; getValueAsString treats null the same as an empty array.
     */
    @SerializableField(position=1, type=23, lengthType=0, optional=true)
    private Tag[] _inlines;
    /**
     * A boxed Integer, so a missing icon can be represented as null.
     */
    @SerializableField(position=2, type=6, optional=true)
    private Integer _iconId;

    /**
     * Konstruktor.
     * 
     */
    public KeyValueCell() {
    }

    public String getKey() {
        return _key;
    }

    /**
     * Returns the field itself, so changes made to its elements are visible through this cell.
     */
    public Tag[] getValue() {
        return _inlines;
    }

    /**
     * Ermittelt den Wert der key-value Zelle als String.
     * 
     * @return Wert als String
     */
    public String getValueAsString() {
        // Worked example: two tags whose toString gives "a" and "b" produce "ab". Both a null
        // array and an empty array produce "". A null element would add "null".
        StringBuilder sb = new StringBuilder();
        if (_inlines != null) {
            for (Tag inline : _inlines) {
                sb.append(inline);
            }
        }
        return sb.toString();
    }

    public Integer getIconId() {
        return _iconId;
    }

    @Override
    public int getType() {
        return Cell.KEY_VALUE_CELL;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = HashCodeUtil.hash(result, _key);
        result = HashCodeUtil.hash(result, _inlines);
        result = HashCodeUtil.hash(result, _iconId);

        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("KeyValueCell: ");
        sb.append(", key=").append(_key);
        sb.append(", value=").append(getValueAsString());
        sb.append(", iconId=").append(_iconId);
        sb.append(", action=").append(_action);

        return sb.toString();
    }

}
