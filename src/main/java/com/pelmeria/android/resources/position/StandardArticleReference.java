package com.pelmeria.android.resources.position;

import com.pelmeria.android.ifxcore.IFXCloneable;
import com.pelmeria.android.ifxcore.annotations.SerializableField;

/**
 * Reference to a catalogue article by its int id.
 */
public class StandardArticleReference extends Reference implements IFXCloneable {

	/**
	 * @see #getArticleId()
	 * @see #setArticleId(int)
	 */
	@SerializableField(position = 0, type = 6)
	protected int _articleId;

	/**
	 * Creates an instance with its member variables set to default values
	 */
	public StandardArticleReference() {
	}

	/**
	 * Creates an instance with the specified object's values
	 * 
	 * @param other
	 *            the specified object
	 */
	public StandardArticleReference(StandardArticleReference other) {
		// Copies the id only; other is read directly, so passing null throws NullPointerException.
		_articleId = other._articleId;
	}

	/**
	 * Creates an instance with the specified value
	 * 
	 * @param articleId
	 *            The articleId to set
	 * @see #getArticleId()
	 */
	public StandardArticleReference(int articleId) {
		_articleId = articleId;
	}

	/**
	 * @return The articleId
	 */
	public int getArticleId() {
		return _articleId;
	}

	/**
	 * @param id
	 *            The articleId to set
	 * @see #getArticleId()
	 */
	public void setArticleId(int id) {
		this._articleId = id;
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public StandardArticleReference clone() throws CloneNotSupportedException {
		StandardArticleReference copy = (StandardArticleReference) super.clone();
		// The id is a primitive and super.clone already copied it, so this assignment changes
		// nothing.
		copy._articleId = _articleId;
		return copy;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Example: id 7 gives 38; equal ids give equal hashes, matching equals.
		return _articleId + 31;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = true;
		if (this == obj)
			result = true;
		else if (obj == null)
			result = false;
		else if (getClass() != obj.getClass())
			result = false;
		else {
			StandardArticleReference other = (StandardArticleReference) obj;
			if (_articleId != other._articleId)
				result = false;
		}
		return result;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("StandardArticleReference [_articleId=");
		sb.append(_articleId);
		sb.append("]");
		return sb.toString();
	}
}
