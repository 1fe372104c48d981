/*
 * Opens the position edit dialog directly for the given list position, passing the tracking
 * category but not the context. The article argument is not used.
 */
package com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.component.common.positionedit.PositionDialogFactory;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.user.position.Position;

/**
 * Dialog to edit the position.
 */
public class EditPositionStrategy extends ArticleButtonClickStrategy
{
	
	@Override
	public void onClick(Context context, Article article, Position listPosition)
	{
		App app=App.getInstance();
    	
        PositionDialogFactory dialogFactory=app.getComponentFactory().createPositionDialogFactory();
        
  	    // listPosition is handed to the dialog as received; no null check is made here.
  	    dialogFactory.showPositionEditDialog(
        	   context, listPosition, 
        	   _trackCategory, null);        	
	}
}
