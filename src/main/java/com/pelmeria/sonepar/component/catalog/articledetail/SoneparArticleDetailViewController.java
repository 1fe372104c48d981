/*
 * Customises the article detail screen. It sets a fixed title and builds a Sonepar menu whose
 * PDF-catalog flag comes from the launching intent's fromPaperCatalog extra. It also adds a
 * standard availability row and a price row that shows prices per display unit.
 */
package com.pelmeria.sonepar.component.catalog.articledetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.component.catalog.articledetail.ArticleAvailabilityItem;
import com.pelmeria.android.component.catalog.articledetail.ArticleDetailItem;
import com.pelmeria.android.component.catalog.articledetail.ArticleDetailMenu;
import com.pelmeria.android.component.catalog.articledetail.ArticleDetailViewController;
import com.pelmeria.sonepar.R;

public class SoneparArticleDetailViewController extends ArticleDetailViewController
{
	@Override
	public String getTitle()
	{
		return getContext().getString(R.string.article_detail_title);
	}

	@Override
	protected ArticleDetailMenu createMenu()
	{
		final Intent intent = getIntent();
		final Bundle extras = intent.getExtras();
		// A missing fromPaperCatalog key defaults to false, which means the screen was not opened
		// from a PDF catalog.
		final boolean openedFromPdfCatalog = extras.getBoolean("fromPaperCatalog", false);

		final Context context = getNavigationBar().getContext();
		return new SoneparArticleDetailMenu(context, this, _trackContext, openedFromPdfCatalog);
	}

	@Override
	protected ListItem getArticleDetailItem()
	{
		// The cast only checks that the base item is an ArticleDetailItem; the item itself is
		// returned unchanged.
		final ArticleDetailItem item = (ArticleDetailItem) super.getArticleDetailItem();
		return item;
	}

	@Override
	protected ListItem createArticleAvailabilityItem()
	{
		return new ArticleAvailabilityItem(getContext(), getNavigationController(), this, _article, _trackContext);
	}

	@Override
	protected ListItem createArticlePriceItem()
	{
		// The per-unit subclass replaces the base price row, so prices appear per the article's
		// display unit.
		return new SoneparArticlePricePerUnitItem(getContext(), _article);
	}
}
