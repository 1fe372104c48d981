/*
 * Adds an article to the basket straight away on each tap, with no dialog. On a successful add it
 * shows a toast and records an ExportToBasket event.
 */
package com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.user.lists.ListUtil;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.service.analytics.DefaultTrackAction;

public class AddToBasketStrategy extends ArticleButtonClickStrategy 
{
	@Override
	public void onClick(Context context, Article article, Position listPosition)
	{
		App app=App.getInstance();
		
    	int addQuantity=article.getQuantityStep();
		// Only the assignment below depends on listPosition. The add and the tracking that follow
		// run in both cases, using the article's quantity step when there is no list position.
		if (listPosition!=null) 
		    addQuantity=listPosition.getQuantity();
		    // The toast and the event follow only when a positive quantity was actually added.
		    int added=ListUtil.addToBasket(article.getArticleId(), addQuantity);
		    if (added>0) 
		    {
			    showAddedToBasketToast(context, added);
			    app.getTracker().trackEvent(_trackCategory, _trackContext, 
			    		DefaultTrackAction.ExportToBasket, article.getArticleId(), 1);
	    }
	}
}
