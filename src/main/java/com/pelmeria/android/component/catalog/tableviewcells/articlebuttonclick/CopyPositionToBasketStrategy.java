/*
 * Copies a whole list position into the basket in one step. When an article is given, it then
 * shows the added toast and records an ExportToBasket event for that article's id.
 */
package com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.user.lists.ListUtil;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.service.analytics.DefaultTrackAction;

/**
 * Directly import the position to the basket. 
 */
public class CopyPositionToBasketStrategy extends ArticleButtonClickStrategy
{
	
	@Override
	public void onClick(Context context, Article article, Position listPosition)
	{
		App app=App.getInstance();
		// The copy happens even when article is null, and its result is not used by what follows.
		ListUtil.copyToBasket(listPosition);
		
	    // A null article skips only the toast and the tracking.
	    if (article!=null)
	    {
	    	int articleId=article.getArticleId();
	        
	    	// With quantity 0, showAddedToBasketToast takes the plain added_to_basket text rather
	    	// than the count format.
	    	int quantity=0;
	        showAddedToBasketToast(context, quantity);
		    app.getTracker().trackEvent(_trackCategory, _trackContext, 
		    		DefaultTrackAction.ExportToBasket, articleId, 1);
	    }
	}
}
