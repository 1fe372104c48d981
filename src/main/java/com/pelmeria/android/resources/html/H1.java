package com.pelmeria.android.resources.html;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

/**
 * Large header tag text. When used in conjunction with {@link H2} and {@link Body} tags, we have the ability to create nicely formatted text for our reports. 
 * 
 *
 */
public class H1 extends Tag {
	/****************************************************************
	 * ================= Serialization Fields =================
	 ****************************************************************/
	private static final long serialVersionUID = 1L;
	
	/**
	 * Inline array at position 0 with lengthType 2; the element type is Tag, not a narrower one.
	 */
	@SerializableField(position=0, type=23, lengthType=2)
	private Tag[] _inlines;
	
	/****************************************************************
	 * ================= Methods =================
	 ****************************************************************/
	/**
	 * Default constructor
	 */
	public H1() {
		
	}
	
	/**
	 * An array of <code>Inline</code>s is passed into the constructor and set to the internal field.
	 * 
	 * @param _inlines - the array of tags 
	 */
	public H1(Tag[] _inlines) {
		// The caller's array is kept without copying.
		this._inlines = _inlines;
	}

	/**
	 * Gets the array of <code>Inline</code>s.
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
		return H1_TAG;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int result = 23;
		// The hash depends only on the inlines, starting from seed 23.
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
		stringBuilder.append("<h1>");
		// Throws when inlines is null; nested tags render through their own toString.
		for (Tag tag : _inlines ) 
			stringBuilder.append(tag);
		stringBuilder.append("</h1>");
		return stringBuilder.toString();
	}
	
}
