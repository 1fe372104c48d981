package com.pelmeria.android.resources.position;

import com.pelmeria.android.ifxcore.IFXCloneable;
import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.IdUtil;

import java.util.Arrays;

/**
 * Article which is not available in catalog.
 * Article is specified by article number and optional article id.
 */
public class UnavailableArticleReference extends Reference implements IFXCloneable {
	
	/**
	 * Optional id as raw bytes; may be null, which equals and hashCode handle.
	 */
	@SerializableField(position=0, type=17)
	protected byte[] _articleId;

	@SerializableField(position=1, type=13)
	protected String _articleNumber;

	/**
	 * Creates an instance with its member variables set to default values.
	 */
	public UnavailableArticleReference() {
	}

	/**
	 * Creates an instance with the specified value
	 * 
	 * @param other
	 *            copy from
	 */
	public UnavailableArticleReference(UnavailableArticleReference other) {
		// The article id and the article number are copied.
		_articleId = other._articleId;
		_articleNumber = other._articleNumber;
	}

	/**
	 * Returns the article number
	 * 
	 * @return The article number
	 * @see #setArticleNumber(String)
	 */
	public String getArticleNumber() {
		return _articleNumber;
	}

	/**
	 * Sets the article number
	 * 
	 * @param articleNumber
	 *            The article number to set
	 * @see #getArticleNumber()
	 */
	public void setArticleNumber(String articleNumber) {
		_articleNumber = articleNumber;
	}

	public byte[] getArticleId() {
		return _articleId;
	}

	public void setArticleId(byte[] articleId) {
		_articleId = articleId;
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public UnavailableArticleReference clone() throws CloneNotSupportedException {
		// Shallow: the copy shares the id byte array with this object, so changing its bytes
		// affects both.
		return (UnavailableArticleReference) super.clone();
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = true;
		if (this == o)
			result = true;
		else if (o == null || getClass() != o.getClass())
			result = false;
		else {
			UnavailableArticleReference that = (UnavailableArticleReference) o;
			
			// Arrays.equals compares by content, and two null ids count as equal.
			if (!Arrays.equals(_articleId, that._articleId))
				result = false;
			else if (_articleNumber != null)
				result = _articleNumber.equals(that._articleNumber);
			else if (that._articleNumber != null)
				result = false;
		}
		return result;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses the same fields as equals so equal objects hash alike; a null id hashes to 0.
		int result = Arrays.hashCode(_articleId);
		result = 31 * result + (_articleNumber != null ? _articleNumber.hashCode() : 0);
		return result;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("UnavailableArticleReference{");
		sb.append("_articleId=").append(IdUtil.byteArrayToBase64(_articleId));
		sb.append(", _articleNumber='").append(_articleNumber).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
