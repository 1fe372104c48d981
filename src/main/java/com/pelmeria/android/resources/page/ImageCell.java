/*
 * A cell that refers to an image by an integer id, alongside the optional action from Cell.
 * getType reports IMAGE_CELL. The id feeds into both hashCode and toString.
 */
package com.pelmeria.android.resources.page;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

public class ImageCell extends Cell {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive int, so an unset id reads as 0 rather than null, unlike KeyValueCell's boxed
     * icon id.
     */
    @SerializableField(position=0, type=6)
    private int _imageId;

    /**
     * Konstruktor.
     * 
     */
    public ImageCell() {
    }

    public int getImageId() {
        return _imageId;
    }

    @Override
    public int getType() {
        return Cell.IMAGE_CELL;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = HashCodeUtil.hash(result, _imageId);

        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("ImageCell: ");
        sb.append("imageId=").append(_imageId);
        sb.append(", action=").append(_action);

        return sb.toString();
    }

}
