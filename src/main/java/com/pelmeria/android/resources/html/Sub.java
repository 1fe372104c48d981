package com.pelmeria.android.resources.html;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

/**
 * Specifies subscript text. Subscript text appears half a character below the normal line, and is sometimes rendered in a smaller font. Subscript text can be
 * used for chemical formulas like H2O.
 * 
 *
 */
public class Sub extends Tag {
	/****************************************************************
	 * ================= Serialization Fields =================
	 ****************************************************************/
	private static final long serialVersionUID = 1L;
	
	/**
	 * The inline array is serialized at position 0 with lengthType 2.
	 */
	@SerializableField(position=0, type=23, lengthType=2)
    private Tag[] _inlines;

    /****************************************************************
     * ================= Methods =================
     ****************************************************************/
    /**
     * Default constructor
     */
    public Sub() {
    
    }
    
    /**
     * Sets the internal list of 'inline's to the given parameter.
     * 
     * @param _inlines
     *            the initial inline list to set
     */
    public Sub(Tag[] _inlines) {
        // The array is stored by reference.
        this._inlines = _inlines;
    }

    /**
     * Returns the 'inline' list associated with this sub tag.
     * 
     * @return the 'inline' list associated with this sub tag.
     */
    public Tag[] getInlines() {
        return this._inlines;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.pelmeria.android.resources.html.Tag#getType()
     */
    @Override
    public int getType() {
        return SUB_TAG;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int result = 23;
        // The hash covers only the inlines, starting from seed 23.
        result = HashCodeUtil.hash(result, _inlines);
        return result;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // The small element is nested inside sub and closed in reverse order below, so the markup
        // stays well formed.
        stringBuilder.append("<sub><small>");
        // A null inlines array throws here.
        for (Tag tag : _inlines) {
            stringBuilder.append(tag);
        }
        stringBuilder.append("</small></sub>");
        return stringBuilder.toString();
    }

}
