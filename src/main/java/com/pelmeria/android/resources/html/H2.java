package com.pelmeria.android.resources.html;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

/**
 * Small header tag text. When used in conjunction with {@link H1} and {@link Body} tags, we have the ability to create nicely formatted text for our reports.
 * 
 *
 */
public class H2 extends Tag {
	/****************************************************************
	 * ================= Serialization Fields =================
	 ****************************************************************/
	private static final long serialVersionUID = 1L;
	
	/**
	 * Same serialized layout as H1: the Tag array at position 0 with lengthType 2.
	 */
	@SerializableField(position=0, type=23, lengthType=2)
	private Tag[] _inlines;
	
	/****************************************************************
	 * ================= Methods =================
	 ****************************************************************/
	/**
	 * Default constructor
	 */
	public H2() {
		
	}
	
	/**
	 * An array of <code>Inline</code>s is passed into the constructor.
	 * @param _inlines - the array of inlines
	 */
	public H2(Tag[] _inlines) {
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
		return H2_TAG;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int result = 23;
		// The hash covers only the inlines, so an H1 and H2 with equal inlines hash alike.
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
		stringBuilder.append("<h2>");
		// Throws when inlines is null; the output is the concatenation of each child's markup.
		for (Tag tag : _inlines ) 
			stringBuilder.append(tag);
		stringBuilder.append("</h2>");
		return stringBuilder.toString();
	}
	
}
