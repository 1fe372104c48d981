/*
 * A page whose content is a single text string, added to the id and title from Page. getType
 * reports TEXT_PAGE. hashCode extends Page's hash with the text. toString prints the text under
 * the label "description".
 */
package com.pelmeria.android.resources.page;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

public class TextPage extends Page {

    private static final long serialVersionUID = 1L;

    /**
     * Not marked optional, and it uses lengthType=2 like TextCell's text.
     */
    @SerializableField(position=0, type=13, lengthType=2)
    private String _text;
    
    /**
     * Konstruktor.
     * 
     */
    public TextPage() {
    }
    
    /**
     * Ermittelt den Text auf der Seite.
     * 
     * @return Text
     */
    public String getText() {
        return _text;
    }

    @Override
    public int getType() {
        return Page.TEXT_PAGE;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = HashCodeUtil.hash(result, _text);

        return result;
    }

    @Override
    public String toString() {
        // The text appears as "description" in the output, not as "text".
        return "TextPage: " + " id=" + _id + ", title=" + _title + ", description=" + _text;
    }
}
