/*
 * Turns a button click into an OpenQuantityDialogEvent for the clicked position and hands it to
 * the event handler given at construction. Only the inherited tracking context is copied onto the
 * event, and the event carries the position, not the article.
 */
package com.pelmeria.android.component.articleconfigurator.articlebuttonclick;

import android.content.Context;

import com.pelmeria.android.component.articleconfigurator.event.OpenQuantityDialogEvent;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.ArticleButtonClickStrategy;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.user.position.Position;

public class EditConfigArticlePositionStrategy extends ArticleButtonClickStrategy {
	
	
	private EventHandler _eventHandler;
	
	
	
	public EditConfigArticlePositionStrategy(Context context, EventHandler eventHandler) {
		_eventHandler = eventHandler;
	}
	
	
	
	@Override
	public void onClick(final Context context, Article article, final Position position) {
		// The position, not the article, identifies what the quantity dialog edits.
		OpenQuantityDialogEvent event = new OpenQuantityDialogEvent(position);
		event.setTrackContext(_trackContext);
		_eventHandler.handleEvent(event);
	}
	
	
}
