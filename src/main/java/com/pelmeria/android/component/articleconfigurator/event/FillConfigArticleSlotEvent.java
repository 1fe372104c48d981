/*
 * Event that pairs a standard article with a configured-article slot. Both values are fixed at
 * construction and exposed only through getters, so handlers get exactly what the sender passed.
 */
package com.pelmeria.android.component.articleconfigurator.event;

import com.pelmeria.android.event.Event;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.model.user.position.ConfigArticlePositionSlot;

public class FillConfigArticleSlotEvent implements Event {

	private StandardArticle _article;
	private ConfigArticlePositionSlot _slot;
	
	public FillConfigArticleSlotEvent(StandardArticle article, ConfigArticlePositionSlot slotContext) {
		super();
		_article = article;
		_slot = slotContext;
	}
	
	public StandardArticle getArticle() {
		return _article;
	}
	
	public ConfigArticlePositionSlot getConfigArticlePositionSlot() {
		return _slot;
	}

}
