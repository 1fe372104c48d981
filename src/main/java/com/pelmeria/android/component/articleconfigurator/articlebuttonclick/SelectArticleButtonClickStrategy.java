/*
 * Handles a click on a candidate article inside a configurator slot. It posts a
 * FillConfigArticleSlotEvent that pairs the clicked article with the slot fixed at construction,
 * so the handler can place that article in that slot.
 */
package com.pelmeria.android.component.articleconfigurator.articlebuttonclick;

import android.content.Context;

import com.pelmeria.android.component.articleconfigurator.event.FillConfigArticleSlotEvent;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.ArticleButtonClickStrategy;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.model.user.position.ConfigArticlePositionSlot;
import com.pelmeria.android.model.user.position.Position;

public class SelectArticleButtonClickStrategy extends ArticleButtonClickStrategy {
	
	
	private static final boolean LOG_DEBUG = false;
	
	
	private EventHandler _eventHandler;
	
	private ConfigArticlePositionSlot _slot;
	
	
	
	public SelectArticleButtonClickStrategy(EventHandler eventHandler, ConfigArticlePositionSlot slot) {
		_eventHandler = eventHandler;
		_slot = slot;
	}
	
	
	
	@Override
	public void onClick(Context context, Article article, Position position) {
		// The article must be a StandardArticle or the cast throws ClassCastException. The
		// position argument is not consulted, and no tracking info goes onto the event.
		FillConfigArticleSlotEvent event = new FillConfigArticleSlotEvent((StandardArticle) article, _slot);
		_eventHandler.handleEvent(event);
	}
	
	
}
