package com.pelmeria.android.resources.html;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

/**
 * Specifies a list item. Every <code>Li</code> instance must be a part of either an Ordered, or Unordered, List. An ordered list uses numbers to label each list item,
 * while an unordered list uses symbols.
 * 
 *
 */
public class Li extends Tag {

	/****************************************************************
	 * ================= Serialization Fields =================
	 ****************************************************************/
	private static final long serialVersionUID = 1L;

	/**
	 * The flow array is serialized at position 0 with lengthType 2.
	 */
	@SerializableField(position=0, type=23, lengthType=2)
	private Tag[] _flows;
	
	/****************************************************************
	 * ================= Methods =================
	 ****************************************************************/
	/**
	 * Default constructor
	 */
	public Li() {
		
	}
	
	 /**
     * Sets the 'flow' of the li to the passed in parameter.
     * 
     * @param flows the 'flow' associated with this li.
     */
	public Li(Tag[] flows) {
		_flows = flows;
	}

	/**
	 * Gets the array of flows
	 * @return the array of flows
	 */
	public Tag[] getBlocks() {
		// Despite its name, this returns the flows array.
		return _flows;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.pelmeria.android.resources.html.Tag#getType()
	 */
	@Override
	public int getType() {
		return LI_TAG;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int result = 23;
		// The hash is built from the flows only, starting from seed 23.
		result = HashCodeUtil.hash(result, _flows);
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
		stringBuilder.append("<li>");
		// A null flows array throws here.
		for (Tag tag : _flows ) {
			stringBuilder.append(tag);
		}
		stringBuilder.append("</li>");
		return stringBuilder.toString();
	}
	
}
