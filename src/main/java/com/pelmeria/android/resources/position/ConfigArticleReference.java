/*
 * Represents a configured article as an int id plus an ordered array of nested references. Each
 * nested reference can be of any kind, including another configured article. The setter rejects
 * null elements, clone copies the array and clones each element, and equality and hashing depend
 * on the id and on the array contents in order.
 */
package com.pelmeria.android.resources.position;

import com.pelmeria.android.ifxcore.IFXCloneable;
import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.util.Arrays;

public class ConfigArticleReference extends Reference implements IFXCloneable {

	/**
	 * Article id (ConfigArticle).
	 */
	@SerializableField(position=0, type=6)
	protected int _configArticleId;
	
	/**
	 * Nested references in order; equals and hashCode compare element by element, so the same
	 * references in a different order give unequal objects.
	 */
	@SerializableField(position=1, lengthType=0, type=23)
	protected Reference[] _references;

	/**
	 * @return the configArticleId
	 */
	public int getConfigArticleId() {
		return _configArticleId;
	}

	/**
	 * @param configArticleId
	 *            the configArticleId to set
	 */
	public void setConfigArticleId(int configArticleId) {
		_configArticleId = configArticleId;
	}

	/**
	 * @return the references
	 */
	public Reference[] getReferences() {
		return _references;
	}

	/**
	 * @param references
	 *            the references to set; array must not contain null reference
	 *            items
	 */
	public void setReferences(Reference[] references) {
		// Every element is checked before the field is assigned, so a rejected array leaves the
		// previous references in place; the accepted array is stored as given.
		for (int i = 0; i < references.length; i++)
			if (references[i] == null)
				throw new IllegalArgumentException("Reference at index " + i + " is null");

		_references = references;
	}

	@Override
	public ConfigArticleReference clone() throws CloneNotSupportedException {
		ConfigArticleReference copy = (ConfigArticleReference) super.clone();
		if (_references != null) {
			int length = _references.length;
			// A fresh array with each element cloned, so replacing an element in the copy's array
			// does not touch the original's.
			copy._references = new Reference[length];
			for (int i = 0; i < length; i++) {
				Reference ref = _references[i];
				copy._references[i] = ref.clone();
			}
		}
		return copy;
	}

	@Override
	public int hashCode() {
		// With id 5 and null references, Arrays.hashCode gives 0, so the result is (5 + 31) * 31 =
		// 1116.
		return (_configArticleId + 31) * 31 + Arrays.hashCode(_references);
	}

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
			ConfigArticleReference other = (ConfigArticleReference) obj;
			if (_configArticleId != other._configArticleId)
				result = false;
			else if (!Arrays.equals(_references, other._references))
				result = false;
		}
		return result;
	}

	@Override
	public String toString() {
		return "ConfigArticleReference [configArticleId=" + _configArticleId + ", references="
				+ Arrays.toString(_references) + "]";
	}
}
