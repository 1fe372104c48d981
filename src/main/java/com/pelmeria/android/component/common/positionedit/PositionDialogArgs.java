package com.pelmeria.android.component.common.positionedit;

import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.shop.stock.Stock;

/**
 * Article, unit price and stock that the position dialog shows for the edited position. Each may
 * be null when the position has no such source.
 */
public class PositionDialogArgs
{
	private Article.Observable _article;
	private Price.Observable _price;
	private Stock.Observable _stock;

	/**
	 * References are kept as passed and none is checked. createDialog hands article and stock to
	 * the quantity edit config, and all three to the edit controller.
	 */
	public PositionDialogArgs(Article.Observable article, Price.Observable price, Stock.Observable stock)
	{
		_article = article;
		_price = price;
		_stock = stock;
	}

	public Article.Observable getArticle()
	{
		return _article;
	}

	public Price.Observable getPrice()
	{
		return _price;
	}

	public Stock.Observable getStock()
	{
		return _stock;
	}
}
