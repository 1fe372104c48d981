/*
 * Ties one configurator slot to a button. Each click posts an EditConfigArticleSlotEvent for that
 * slot to the shared event handler and ignores the clicked article and position. No tracking info
 * is copied onto the event.
 */
package com.pelmeria.android.component.articleconfigurator.articlebuttonclick;

import android.content.Context;

import com.pelmeria.android.component.articleconfigurator.event.EditConfigArticleSlotEvent;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.ArticleButtonClickStrategy;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.user.position.ConfigArticlePositionSlot;
import com.pelmeria.android.model.user.position.Position;

public class EditSlotArticleButtonClickStrategy extends ArticleButtonClickStrategy {
	
	
	private static final boolean LOG_DEBUG = false;
	
	
	private EventHandler _eventHandler;
	
	/**
	 * Set once in the constructor, so every click reports this same slot.
	 */
	private ConfigArticlePositionSlot _slot;
	
	
	
	public EditSlotArticleButtonClickStrategy(EventHandler eventHandler, ConfigArticlePositionSlot slot) {
		_eventHandler = eventHandler;
		_slot = slot;
	}
	
	
	
	@Override
	public void onClick(Context context, Article article, Position position) {
		EditConfigArticleSlotEvent event = new EditConfigArticleSlotEvent(_slot);
		_eventHandler.handleEvent(event);
	}
	
	
}
