package com.pelmeria.android.resources.html;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

/**
 * Stores <code>Inline</code> content.
 * 
 *
 */
public class PCData extends Tag {

	/****************************************************************
	 * ================= Serialization Fields =================
	 ****************************************************************/
	private static final long serialVersionUID = 1L;
	
	/**
	 * Type 13 holds a string rather than a Tag array, so PCData is a leaf of the tree.
	 */
	@SerializableField(position=0, type=13, lengthType=2)
	private String _content;
	
	/****************************************************************
	 * ================= Methods =================
	 ****************************************************************/
	/**
	 * Default constructor
	 */
	public PCData() {
		
	}
	
	/**
	 * Sets the content to the one passed in. 
	 * @param content - the content that the PCData holds 
	 */
	public PCData(String content) {
		// The text is stored without escaping, so it goes into the markup as raw characters.
		this._content = content;
	}
	
	/**
	 * Gets the content of the PCData tag
	 * @return the content
	 */
	public String getContent() {
		return _content;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.pelmeria.android.resources.html.Tag#getType()
	 */
	@Override
	public int getType() {
		return PCDATA_TAG;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int result = 23;
		// A null content must be accepted by HashCodeUtil for this to work.
		result = HashCodeUtil.hash(result, _content);
		return result;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The raw text is returned as is; a null content returns null, which an enclosing tag
		// prints as "null".
		return _content;
	}	
}
