/*
 * Opens the add-to-basket dialog for an article when at least one quantity step still fits under
 * the per-order maximum; otherwise shows a dismissible alert saying the maximum is reached. A list
 * position, when given, supplies the quantity passed to the dialog.
 */
package com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick;

import android.app.AlertDialog;
import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.component.common.positionedit.PositionDialogFactory;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.user.lists.ListUtil;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.ifxshop.R;

/**
 * Dialog to add article to basket.
 */
public class AddToBasketDialogStrategy extends ArticleButtonClickStrategy
{
	
	@Override
	public void onClick(Context context, Article article, Position listPosition)
	{
		App app=App.getInstance();
		
		// For example, with 4 units still available and a step of 4, the dialog opens; with 3
		// available, the alert is shown.
		if (ListUtil.availableQuantityBeforeMaxPerOrderReached(article) >= article.getQuantityStep())
		{
	        // -1 is used when no list position is given.
	        int modifyQuantity=-1;
	        if (listPosition!=null) modifyQuantity=listPosition.getQuantity();
	        
	        PositionDialogFactory dialogFactory=app.getComponentFactory().createPositionDialogFactory();
	        dialogFactory.showAddToBasketDialog(context, article, modifyQuantity, _trackCategory, _trackContext, null);
		}
		else
		{
			// This alert does not check whether the article is already in the basket.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
		    builder.setMessage(R.string.max_per_order_reached);
		    builder.setNegativeButton(R.string.ok, null);
		    AlertDialog dlg = builder.create();
		    dlg.setCanceledOnTouchOutside(true);
		    dlg.show();
		}
	}
}
