package com.pelmeria.android.resources.html;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

/**
 * The body of the HTML structure of the report, containing all the tags.
 * 
 *
 */
public class Body extends Tag {
	/****************************************************************
	 * ================= Serialization Fields =================
	 ****************************************************************/
	private static final long serialVersionUID = 1L;
	
	/**
	 * The block array is serialized at position 0 with lengthType 2, which sets how its length is
	 * encoded.
	 */
	@SerializableField(position=0, type=23, lengthType=2)
	private Tag[] _blocks;
	
	/****************************************************************
	 * ================= Methods =================
	 ****************************************************************/
	/**
	 * Default constructor
	 */
	public Body() {
		
	}
	
	/**
	 * Sets the array of tags to the one passed in.
	 * 
	 * @param _blocks - the array of tags
	 */
	public Body(Tag[] _blocks) {
		// The array is stored by reference, so later changes by the caller show through here.
		this._blocks = _blocks;
	}

	/**
	 * Returns the array of <code>Tag</code>s
	 * @return the array of <code>Tag</code>s
	 */
	public Tag[] getBlocks() {
		return _blocks;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.pelmeria.android.resources.html.Tag#getType()
	 */
	@Override
	public int getType() {
		return BODY_TAG;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// The hash covers only the blocks, starting from seed 23 like the other tag types.
		int result = 23;
		result = HashCodeUtil.hash(result, _blocks);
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
		stringBuilder.append("<body>");
		// A null block array throws here, and a null element prints as "null".
		for (Tag tag : _blocks ) 
			stringBuilder.append(tag);
		stringBuilder.append("</body>");
		return stringBuilder.toString();
	}
	
}
