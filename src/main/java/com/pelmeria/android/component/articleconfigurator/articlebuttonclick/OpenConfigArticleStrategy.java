/*
 * Reacts to a click on a configurable article by posting an OpenConfigArticleEvent to the event
 * handler supplied at construction. The event carries the article and the inherited tracking
 * context.
 */
package com.pelmeria.android.component.articleconfigurator.articlebuttonclick;

import android.content.Context;

import com.pelmeria.android.component.articleconfigurator.event.OpenConfigArticleEvent;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.ArticleButtonClickStrategy;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ConfigArticle;
import com.pelmeria.android.model.user.position.Position;

public class OpenConfigArticleStrategy extends ArticleButtonClickStrategy {
	
	
	private EventHandler _eventHandler;
	
	
	
	public OpenConfigArticleStrategy(EventHandler eventHandler) {
		_eventHandler = eventHandler;
	}
	
	
	
	@Override
	public void onClick(Context context, Article article, Position position) {
		// Precondition: the article must be a ConfigArticle, otherwise this cast throws
		// ClassCastException.
		ConfigArticle configArticle = (ConfigArticle) article;
		OpenConfigArticleEvent event = new OpenConfigArticleEvent(configArticle);
		event.setTrackContext(_trackContext);
		_eventHandler.handleEvent(event);
	}
	
	
}
