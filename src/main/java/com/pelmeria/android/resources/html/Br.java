package com.pelmeria.android.resources.html;

/**
 * Line break. This tag does not have an end tag.
 * 
 *
 */
public class Br extends Tag {
	/****************************************************************
	 * ================= Serialization Fields =================
	 ****************************************************************/
	private static final long serialVersionUID = 1L;
	
	/****************************************************************
	 * ================= Methods =================
	 ****************************************************************/
	/**
	 * Default constructor
	 */
	public Br() {
		
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.pelmeria.android.resources.html.Tag#getType()
	 */
	@Override
	public int getType() {
		// Serialization relies on this constant matching the tag type, so it must stay unique
		// among tags.
		return BR_TAG;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Every Br has the same hash because it holds no state.
		return 23;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		// Self-closing form, because a line break has no content and no end tag.
		stringBuilder.append("<br/>");
		return stringBuilder.toString();
	}
	
}
