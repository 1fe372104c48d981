/*
 * Abstract base for pages; it holds an optional id and title that CellPage, HtmlPage and TextPage
 * share. Each of those subclasses reports one of the page-type constants through getType. Each
 * starts its hashCode from this class's result. The fields are protected, and the subclasses'
 * toString methods read them directly.
 */
package com.pelmeria.android.resources.page;

import com.pelmeria.android.ifxcore.annotations.PolymorphicObject;
import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

import java.io.Serializable;

@PolymorphicObject(classes={ CellPage.class, HtmlPage.class, TextPage.class })
public abstract class Page implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * Die Seitentypen.
     */
    public static final int CELL_PAGE = 0;
    // HTML_PAGE is returned by HtmlPage.getType; CELL_PAGE and TEXT_PAGE are returned by CellPage
    // and TextPage.
    public static final int HTML_PAGE = 1;
    public static final int TEXT_PAGE = 2;
    
    /**
     * Die Anzeigestile.
     */
    public static final byte STYLE_DEFAULT = 0;
    // Style values are bytes in their own range, 0 to 2, and they overlap the page-type numbers,
    // so a style must not be compared with getType.
    public static final byte STYLE_EXPANDED = 1;
    public static final byte STYLE_PREVIEW = 2;

    // Both id and title are marked optional and may be null; getTitle documents null as "no
    // heading".
    @SerializableField(position=0, type=13, optional=true)
    protected String _id;
    
    @SerializableField(position=1, type=13, optional=true)
    protected String _title;

    /**
     * Konstruktor.
     * 
     */
    public Page() {
    }

    /**
     * Ermittelt den Typ der Seite.
     * 
     * @return Typ
     */
    public abstract int getType();

    /**
     * Ermittelt die ID einer Seite.
     * 
     * @return ID der Seite
     */
    public String getId() {
        return _id;
    }

    /**
     * Ermittelt den Ueberschriftstext der Seite.
     * 
     * @return Ueberschriftstext<br/>
     *         null = keine Ueberschrift
     */
    public String getTitle() {
        return _title;
    }

    @Override
    public int hashCode() {
        int result = 23;
        result = HashCodeUtil.hash(result, _id);
        // Seeded with 23, then the id and then the title are combined in that order; subclasses
        // continue from this result.
        result = HashCodeUtil.hash(result, _title);

        return result;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Page: id=" + _id + ", title=" + _title);
        return sb.toString();
    }

}
