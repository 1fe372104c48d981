/*
 * A cell whose content is a single HTML Tag, alongside the optional action inherited from Cell.
 * getType reports HTML_CELL. hashCode and toString combine the tag with that action.
 */
package com.pelmeria.android.resources.page;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.html.Tag;
import com.pelmeria.android.util.HashCodeUtil;

public class HtmlCell extends Cell {

    private static final long serialVersionUID = 1L;

    @SerializableField(position=0, type=22)
    private Tag _tag;

    /**
     * Konstruktor.
     * 
     */
    public HtmlCell() {
    }

    public Tag getTag() {
        return _tag;
    }

    @Override
    public int getType() {
        return Cell.HTML_CELL;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The tag is combined after the action hash that Cell.hashCode has already produced.
        result = HashCodeUtil.hash(result, _tag);

        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("HtmlCell: ");
        // The tag is printed under the label "body".
        sb.append("body=").append(_tag);
        sb.append(", action=").append(_action);

        return sb.toString();
    }

}
