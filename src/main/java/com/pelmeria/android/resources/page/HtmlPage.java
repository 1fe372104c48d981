package com.pelmeria.android.resources.page;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.html.Tag;
import com.pelmeria.android.util.HashCodeUtil;

/**
 * Page whose whole content is a single Tag.
 */
public class HtmlPage extends Page {

    private static final long serialVersionUID = 1L;

    @SerializableField(position=0, type=22)
    private Tag _tag;

    /**
     * Konstruktor.
     * 
     */
    public HtmlPage() {
    }
    
    /**
     * Konstruktor.
     * 
     * @param tag
     *            Tag
     */
    public HtmlPage(Tag tag) {
        // The no-argument constructor leaves the tag null until it is set by deserialization.
        _tag = tag;
    }

    /**
     * Ermittelt den Tag, welcher den Inhalt der Seite repräsentiert.
     * 
     * @return Tag, welcher den Inhalt der Seite repräsentiert
     */
    public Tag getTag() {
        return _tag;
    }

    @Override
    public int getType() {
        return Page.HTML_PAGE;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Adds the tag to the id and title hash from Page.
        result = HashCodeUtil.hash(result, _tag);

        return result;
    }

    @Override
    public String toString() {
        return "HtmlPage: id=" + _id + ", title=" + _title + ", tag=" + _tag;
    }

}
