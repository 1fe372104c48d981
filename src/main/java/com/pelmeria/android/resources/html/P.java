package com.pelmeria.android.resources.html;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

/**
 * Defines a paragraph. Put all the paragraphs you want within this element.
 * 
 *
 */
public class P extends Tag {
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
	public P(){
		
	}
	
	/**
	 * Sets the array of <code>Inline</code>s to the one passed in.
	 * @param _inlines - the array of inlines
	 */
	public P(Tag[] _inlines) {
		// The caller's array is kept as it is.
		this._inlines = _inlines;
	}

	/**
	 * Returns the array of <code>Inline</code>s
	 * @return the array of inlines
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
		return P_TAG;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int result = 23;
		// The hash covers only the inlines.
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
		stringBuilder.append("<p>");
		// Throws on a null array; children are written in array order.
		for (Tag tag : _inlines ) 
			stringBuilder.append(tag);
		stringBuilder.append("</p>");
		return stringBuilder.toString();
	}
	
}
