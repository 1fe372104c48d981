package com.pelmeria.android.component.common.positionedit;

import android.view.View;

import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.shop.quantity.Quantity;

/**
 * Footer of the position dialog that shows unit and total price for the edited quantity.
 */
public interface PositionQuantityPriceController
{
	View getView();

	void setArticle(Article.Observable article);

	void setPrice(Price.Observable price);

	void setQuantity(Quantity quantity);
}
