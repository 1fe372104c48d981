package com.pelmeria.android.resources.html;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

/**
 * Specifies an unordered list. An unordered list uses a bulleted list to specify each list item.
 * 
 *
 */
public class Ul extends Tag {

	/****************************************************************
	 * ================= Serialization Fields =================
	 ****************************************************************/
	private static final long serialVersionUID = 1L;

	/**
	 * Declared as Tag[] for serialization, although getLis expects every element to be a Li.
	 */
	@SerializableField(position = 0, type=23, lengthType=2)
    private Tag[] _lis;

    /****************************************************************
     * ================= Methods =================
     ****************************************************************/
    /**
     * Default constructor
     */
    public Ul() {
    
    }
    
    /**
     * Sets the internal 'lis' list to the one passed in as a parameter.
     * 
     * @param lis
     *            the initial li list to set
     */
    public Ul(Tag[] lis) {
        // The array is not checked, so elements that are not Li are accepted here and fail later
        // in getLis.
        this._lis = lis;
    }

    /**
     * Returns the array of list items
     * @return the lis
     */
    public Li[] getLis() {
    	// Copies into a new Li array; a null array throws, and a non-Li element throws
    	// ClassCastException.
    	Li[] _lis = new Li[this._lis.length];
    	for (int i = 0; i < _lis.length; i++) 
    		_lis[i] = (Li) this._lis[i];
    	return _lis;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.pelmeria.android.resources.html.Tag#getType()
     */
    @Override
    public int getType() {
        return UL_TAG;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int result = 23;
        // The hash covers only the list items.
        result = HashCodeUtil.hash(result, _lis);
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
        stringBuilder.append("<ul>");
        // Each item renders through its own toString, so a Li prints with its own li tags.
        for (Tag tag : _lis) {
            stringBuilder.append(tag);
        }
        stringBuilder.append("</ul>");
        return stringBuilder.toString();
    }

}
