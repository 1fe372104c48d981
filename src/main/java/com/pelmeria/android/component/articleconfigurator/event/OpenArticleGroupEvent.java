/*
 * Event that carries an article group to open together with a configured-article slot. Both are
 * set once in the constructor and only read afterwards, so a handler gets the group and the slot
 * together.
 */
package com.pelmeria.android.component.articleconfigurator.event;

import com.pelmeria.android.event.Event;
import com.pelmeria.android.model.shop.article.ArticleGroup;
import com.pelmeria.android.model.user.position.ConfigArticlePositionSlot;

public class OpenArticleGroupEvent implements Event {

	private ArticleGroup _articleGroup;
	private ConfigArticlePositionSlot _slot;

	public OpenArticleGroupEvent(ArticleGroup articleGroup, ConfigArticlePositionSlot slotContext) {
		super();
		_articleGroup = articleGroup;
		_slot = slotContext;
	}

	public ArticleGroup getArticleGroup() {
		return _articleGroup;
	}

	public ConfigArticlePositionSlot getConfigArticlePositionSlot() {
		return _slot;
	}
	
}
