/*
 * Groups news entries under an optional title, together with extension fields. The entries are
 * referenced by their integer ids rather than held as objects.
 */
package com.pelmeria.android.resources.news;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.util.Arrays;

public class NewsGroup {

    @SerializableField(optional=true, position=0,type=13)
    private String _title;

    /**
     * Protected, so subclasses may access it directly; the getter and setter pass the same array
     * reference in and out without copying.
     */
    @SerializableField(position=1,type=18,lengthType=0)
    protected int[] _newsEntryIds;

    @SerializableField(position=2, type=22)
    protected NewsGroupFields _fields;

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
    }

    public int[] getNewsEntryIds() {
        return _newsEntryIds;
    }

    public void setNewsEntryIds(int[] newsEntryIds) {
        _newsEntryIds = newsEntryIds;
    }

    /**
     * No setter exists for _fields; this class only reads it.
     */
    public NewsGroupFields getFields() {
        return _fields;
    }

    /**
     * Converts object into a string representation.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        return "NewsGroup{" +
                "title='" + _title + '\'' +
                ", newsEntryIds=" + Arrays.toString(_newsEntryIds) +
                ", fields=" + _fields +
                '}';
    }
}
