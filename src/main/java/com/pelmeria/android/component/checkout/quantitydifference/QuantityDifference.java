/*
 * Holds, for one article, the quantity that was ordered and the quantity that will be delivered.
 * QuantityDifferenceListItem reads all three values to show the gap between them. Every field can
 * be changed through a plain setter.
 */
package com.pelmeria.android.component.checkout.quantitydifference;

public class QuantityDifference {

	private int _articleId;
	
	private int _ordered;
	
	private int _willDeliver;
	
	public QuantityDifference(int articleId, int ordered, int willDeliver) {
		super();
		
		_articleId = articleId;
		_ordered = ordered;
		_willDeliver = willDeliver;
	}

	public int getArticleId() {
		return _articleId;
	}

	public void setArticleId(int articleId) {
		_articleId = articleId;
	}

	public int getOrdered() {
		return _ordered;
	}

	public void setOrdered(int ordered) {
		_ordered = ordered;
	}

	public int getWillDeliver() {
		return _willDeliver;
	}

	public void setWillDeliver(int willDeliver) {
		_willDeliver = willDeliver;
	}
}
