package com.pelmeria.android.resources.html;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

/**
 * Specifies bolded text.
 * 
 *
 */
public class Strong extends Tag {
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
    public Strong() {

    }

	/**
     * Sets the 'inlines' of the strong tag to the passed in parameter.
     * 
     * @param _inlines
     *            the 'inline' list to associate with the strong tag.
     */
    public Strong(Tag[] _inlines) {
        // The array is stored by reference.
        this._inlines = _inlines;
    }

    /**
	 * Returns the array of <code>Inline</code>s
     * @return the inlines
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
        return STRONG_TAG;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int result = 23;
        // Strong, Sub and Sup with equal inlines all produce the same hash.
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
        // Rendered with the b element rather than strong, so the output is bold markup.
        stringBuilder.append("<b>");
        // A null inlines array throws here.
        for (Tag tag : _inlines) {
            stringBuilder.append(tag);
        }
        stringBuilder.append("</b>");
        return stringBuilder.toString();
    }
}
