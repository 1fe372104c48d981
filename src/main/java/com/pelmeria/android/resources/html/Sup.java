package com.pelmeria.android.resources.html;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

/**
 * Specifies superscript text. Superscript text appears half a character above the normal line, and is sometimes rendered in a smaller font. Superscript text can 
 * be used for mathematical expressions like square root of x.
 * 
 *
 */
public class Sup extends Tag {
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
	 * Default Constructor
	 */
	public Sup() {
		
	}
	
	/**
	 * Sets the internal list of 'inline's to the given parameter.
	 * 
	 * @param _inlines the initial inline list to set
	 */
	public Sup(Tag[] _inlines) {
		// The array is stored by reference.
		this._inlines = _inlines;
	}

	 /**
     * Returns the 'inline' list associated with this sup tag.
     * 
     * @return the 'inline' list associated with this sup tag.
     */
	public Tag[] getInlines() {
		return _inlines;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.pelmeria.android.resources.html.Tag#getType()
	 */
	@Override
	public int getType() {
		return SUP_TAG;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int result = 23;
		// The hash matches Sub's for the same inlines.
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
		// Opening tags sup then small; they are closed in reverse order after the children.
		stringBuilder.append("<sup><small>");
		for (Tag tag : _inlines ) 
			stringBuilder.append(tag);
		stringBuilder.append("</small></sup>");
		return stringBuilder.toString();
	}
	
}
