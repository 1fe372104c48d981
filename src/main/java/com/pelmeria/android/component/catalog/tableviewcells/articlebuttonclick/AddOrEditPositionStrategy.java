/*
 * Adds an article to the basket directly on each tap until the basket quantity reaches a
 * threshold; from then on each tap opens the edit dialog for the basket position. The threshold is
 * a count of quantity steps, so the unit limit is _directAddLimit times the article's step. Each
 * direct add that actually adds something shows a toast and records an ExportToBasket tracking
 * event.
 */
package com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.component.common.positionedit.PositionDialogFactory;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.user.basket.Basket;
import com.pelmeria.android.model.user.lists.ListUtil;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.StandardArticlePosition;
import com.pelmeria.android.service.analytics.DefaultTrackAction;

/**
 * Directly add article up to a threshold.
 * Shows edit dialog when the threshold is reached.
 */
public class AddOrEditPositionStrategy extends ArticleButtonClickStrategy
{
	/**
	 * Counted in quantity steps, not in units. It is fixed at construction.
	 */
	protected int _directAddLimit;
	
	public AddOrEditPositionStrategy(int directAddLimit)
	{
		_directAddLimit=directAddLimit;
	}
	
	@Override
	public void onClick(Context context, Article article, Position listPosition)
	{
		App app=App.getInstance();
		
		int articleId=article.getArticleId();
		int quantityStep=article.getQuantityStep();
		
		int basketQuantity=0;
    	
        Basket basket=app.getBasket();
        Position basketPosition=basket.getPosition(articleId);
        if (basketPosition!=null) basketQuantity=basketPosition.getQuantity();
        
        // For example, with a limit of 3 and a step of 2, the unit threshold is 6. A basket
        // quantity of 6 or more opens the editor, while 4 adds again. The basket position must be
        // a StandardArticlePosition, or the cast below throws ClassCastException.
        if (basketPosition!=null && basketQuantity>=_directAddLimit*quantityStep)
        {
            PositionDialogFactory dialogFactory=app.getComponentFactory().createPositionDialogFactory();
            dialogFactory.showPositionEditDialog(
               	   context, (StandardArticlePosition)basketPosition, 
               	   _trackCategory, null);        	
        }
        else
        {
        	// One quantity step is added by default; a list position replaces it with the list's
        	// own quantity.
        	int addQuantity=quantityStep;
        	if (listPosition!=null) addQuantity=listPosition.getQuantity();
        	
            // The return value is the quantity actually added. Zero or less means nothing was
            // added, so there is no toast and no tracking.
            int added=ListUtil.addToBasket(articleId, addQuantity); 
            // The event always records a count of 1, whatever quantity was added.
            if (added>0) 
            {
            	showAddedToBasketToast(context, added);
    		    app.getTracker().trackEvent(_trackCategory, _trackContext, 
    		    		DefaultTrackAction.ExportToBasket, article.getArticleId(), 1);
            }
        }
        
	}
}
