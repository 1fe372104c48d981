/*
 * Holds what a summary position cell shows, computed once in the constructor. The raw article
 * position becomes a Position through PositionUtil, and the summary amount becomes a Price. The
 * article observable is kept only for a StandardArticlePosition; for other position types it stays
 * null, and the cell passes that null on to its article controllers.
 */
package com.pelmeria.android.component.checkout.summary;

import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.shop.price.StandardPrice;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.PositionUtil;
import com.pelmeria.android.model.user.position.StandardArticlePosition;
import com.pelmeria.xml.types.SummaryArticlePosition;

public class SummaryArticlePositionModel
{
	private SummaryArticlePosition _summaryArticlePosition;
	
	private Position _position;
	
	private Article.Observable _articleObservable;
	
	private Price _price;
	
	public SummaryArticlePositionModel(SummaryArticlePosition summaryArticlePosition) {
		_summaryArticlePosition = summaryArticlePosition;
		
		int amount = summaryArticlePosition.getAmount();
		
		_position = PositionUtil.createPosition(summaryArticlePosition.getArticlePosition());
		if(_position instanceof StandardArticlePosition) {
			StandardArticlePosition standardArticlePosition = (StandardArticlePosition) _position;
			_articleObservable = standardArticlePosition.getArticleObservable();
		}

		// The price is built from the summary's amount, not from the position itself.
		_price = StandardPrice.build(amount, (short) 0);
	}
	
	public SummaryArticlePosition getSummaryArticlePosition() {
		return _summaryArticlePosition;
	}
	
	public Position getPosition() {
		return _position;
	}

	public Article.Observable getArticleObservable() {
		return _articleObservable;
	}
	
	public Price getPrice() {
		return _price;
	}
}
