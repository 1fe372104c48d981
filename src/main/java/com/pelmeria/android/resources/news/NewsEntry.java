/*
 * Holds one news item: a title and text, optional icon and image ids, a set of actions, and an
 * optional label whose color is stored as text. Every field has a plain getter, and every field
 * except the label color has a setter. getLabelColor is the only accessor that transforms its
 * value, parsing the stored string on each call.
 */
package com.pelmeria.android.resources.news;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.action.Action;
import com.pelmeria.android.util.ColorUtil;

import java.util.Arrays;

public class NewsEntry {

    @SerializableField(position=0,type=13)
    private String _title;

    @SerializableField(position=1,type=13,lengthType=1)
    private String _text;

    /**
     * Boxed Integer rather than int, so an absent id can be held as null; unboxing it without a
     * null check throws NullPointerException.
     */
    @SerializableField(optional=true, position=2,type=6)
    private Integer _iconId;

    @SerializableField(optional=true, position=3,type=6)
    private Integer _imageId;

    @SerializableField(position=4,type=23)
    private Action[] _actions;

    @SerializableField(optional=true, position=5,type=13)
    private String _label;

    @SerializableField(optional=true, position=6,type=13)
    private String _labelColor;

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
    }

    public String getText() {
        return _text;
    }

    public void setText(String text) {
        _text = text;
    }

    public Integer getIconId() {
        return _iconId;
    }

    public void setIconId(Integer iconId) {
        _iconId = iconId;
    }

    public Integer getImageId() {
        return _imageId;
    }

    public void setImageId(Integer imageId) {
        _imageId = imageId;
    }

    public Action[] getActions() {
        return _actions;
    }

    public void setActions(Action[] actions) {
        _actions = actions;
    }

    public String getLabel() {
        return _label;
    }

    public void setLabel(String label) {
        _label = label;
    }

    /**
     * Returns null when no color string is stored, without calling ColorUtil. Otherwise the result
     * is whatever ColorUtil.parseColor yields for the text, computed anew on every call rather
     * than cached.
     */
    public Integer getLabelColor() {
        Integer color = null;
        if (_labelColor != null) {
            color = ColorUtil.parseColor(_labelColor);
        }
        return color;
    }


    /**
     * Converts object into a string representation.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        // Prints the raw color string, not the parsed value. Arrays.toString shows each action
        // through its own toString, and a null actions array prints as "null".
        return "NewsEntry{" +
                "title='" + _title + '\'' +
                ", text='" + _text + '\'' +
                ", iconId=" + _iconId +
                ", imageId=" + _imageId +
                ", actions=" + Arrays.toString(_actions) +
                ", label='" + _label + '\'' +
                ", labelColor='" + _labelColor + '\'' +
                '}';
    }
}
