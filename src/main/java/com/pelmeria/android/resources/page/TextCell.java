/*
 * A cell with an optional title and a text body, alongside the optional action from Cell. getType
 * reports TEXT_CELL. hashCode chains the action, then the title, then the text. toString prints
 * all three.
 */
package com.pelmeria.android.resources.page;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

public class TextCell extends Cell {

    private static final long serialVersionUID = 1L;

    @SerializableField(position=0, type=13, optional=true)
    private String _title;
    /**
     * Not marked optional, unlike the title. Of this class's fields, only this one sets
     * lengthType=2, the same setting used by TextPage's text.
     */
    @SerializableField(position=1, type=13, lengthType=2)
    private String _text;

    /**
     * Konstruktor.
     * 
     */
    public TextCell() {
    }

    public String getTitle() {
        return _title;
    }

    public String getText() {
        return _text;
    }

    @Override
    public int getType() {
        return Cell.TEXT_CELL;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = HashCodeUtil.hash(result, _title);
        // The order is fixed: action, then title, then text. Two cells with the title and text
        // swapped therefore give different inputs to the hash.
        result = HashCodeUtil.hash(result, _text);

        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TextCell: ");
        sb.append(", title=").append(_title);
        sb.append(", text=").append(_text);
        sb.append(", action=").append(_action);

        return sb.toString();
    }

}
