package com.pelmeria.android.resources.attribute;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

/**
 * Stores information about article
 */
public class ArticleAttribute extends Attribute {
	private static final long serialVersionUID = 1L;

	/**
	 * Position 0 is counted within this subclass; the base class fields key and suppressKey keep
	 * their own positions 0 and 1.
	 */
	@SerializableField(position=0, type=6)
	private int _articleId;

	
	/**
	 * Returns ID of article	
	 * 
	 * @return Numeric id of article
	 */
	public int getArticleId() {
		return _articleId;
	}

	/**
	 * Returns type of attribute. This method will always return {@link Attribute#ARTICLE}
	 */
	@Override
	public int getType() {
		return Attribute.ARTICLE;
	}
	
	public String toString() {
		// Prints the base key and suppressKey first, then the article id.
		return "ArticleAttribute: " + super.toString() + ", articleId=" + _articleId; 
	}
}
