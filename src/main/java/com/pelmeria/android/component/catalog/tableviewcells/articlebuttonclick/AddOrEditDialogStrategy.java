/*
 * Handles a tap on an article button by opening a dialog. If the article is already in the basket,
 * the basket position is opened for editing. Otherwise the per-order limit is checked first. The
 * add-to-basket dialog opens only when at least one quantity step still fits; if not, a plain
 * alert is shown instead.
 */
package com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick;

import android.app.AlertDialog;
import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.component.common.positionedit.PositionDialogFactory;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.user.basket.Basket;
import com.pelmeria.android.model.user.lists.ListUtil;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.ifxshop.R;

/**
 * Dialog to edit the position when it already exist, 
 * new dialog otherwise.
 */
public class AddOrEditDialogStrategy extends ArticleButtonClickStrategy
{
	
	@Override
	public void onClick(Context context, Article article, Position listPosition)
	{
		App app=App.getInstance();
    	
        // The factory is created on every click and is used by both the add branch and the edit
        // branch below.
        PositionDialogFactory dialogFactory=app.getComponentFactory().createPositionDialogFactory();
        
        Basket basket=app.getBasket();
        // The basket lookup is by article id only, so any existing basket line for this article
        // takes the edit path, whatever the list position holds.
        Position basketPosition=basket.getPosition(article.getArticleId());
        if (basketPosition==null)
        {
        	// The article must leave at least one quantity step before the per-order maximum;
        	// AddToBasketDialogStrategy uses ">=" here as well, so the two strategies agree when
        	// exactly one step remains.
        	if (ListUtil.availableQuantityBeforeMaxPerOrderReached(article) >= article.getQuantityStep())
    		{
                // -1 is passed when there is no list position; otherwise the list's quantity is
                // handed to the dialog.
                int modifyQuantity=-1;
                if (listPosition!=null) modifyQuantity=listPosition.getQuantity();
                
                dialogFactory.showAddToBasketDialog(
                		context, article, modifyQuantity, 
                		_trackCategory, _trackContext, null);
    		}
        	else
        	{
    			// This branch is reached only for articles not yet in the basket. Editing an
    			// existing basket position is never blocked by the per-order limit.
    			AlertDialog.Builder builder = new AlertDialog.Builder(context);
    		    builder.setMessage(R.string.max_per_order_reached);
    		    builder.setNegativeButton(R.string.ok, null);
    		    AlertDialog dlg = builder.create();
    		    // The alert can be dismissed by its OK button or by a tap outside it, and neither
    		    // action changes the basket.
    		    dlg.setCanceledOnTouchOutside(true);
    		    dlg.show();
        	}
        }
        else
        {
        	// The tracking context is not passed here; only the category reaches the edit dialog.
        	dialogFactory.showPositionEditDialog(
             	   context, basketPosition, 
             	   _trackCategory, null);
        }
	}
}
