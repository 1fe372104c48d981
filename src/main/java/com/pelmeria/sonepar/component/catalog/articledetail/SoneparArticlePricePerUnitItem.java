/*
 * Price row variant that formats each monetary price for the article's price display unit, as the
 * formatted price followed by " / " and the unit name. When there is no display unit, it falls
 * back to the plain formatted price.
 */
package com.pelmeria.sonepar.component.catalog.articledetail;

import android.content.Context;

import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.shop.price.QuantityPrice;
import com.pelmeria.android.resources.article.Unit;

public class SoneparArticlePricePerUnitItem extends SoneparArticlePriceItem
{
	public SoneparArticlePricePerUnitItem(final Context context,
			final Article article)
	{
		super(context, article);
	}

	@Override
	protected String formatPrice(final Price unitPrice)
	{
		// The cast requires the article to be a StandardArticle; a null article gives no display
		// unit.
		final StandardArticle standardArticle = (StandardArticle) _article;
		final Unit displayUnit = standardArticle != null ? standardArticle.getPriceDisplayUnit() : null;

		final StringBuilder builder = new StringBuilder();

		if (displayUnit != null)
		{
			// The shown amount comes from a QuantityPrice built from the unit price and the unit's
			// quantity rather than from the raw unit price.
			final QuantityPrice quantityPrice = new QuantityPrice(unitPrice, displayUnit.getQuantity());
			final String priceText = quantityPrice.getValue().getFormattedValueWithCurrency();
			builder.append(priceText);

			builder.append(" / ");
			builder.append(displayUnit.getName());
		}
		else
		{
			final String priceText = unitPrice.getValue().getFormattedValueWithCurrency();
			builder.append(priceText);
		}

		return builder.toString();
	}
}
