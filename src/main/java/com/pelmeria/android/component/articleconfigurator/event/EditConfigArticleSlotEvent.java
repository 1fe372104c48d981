/*
 * Event that carries one configured-article slot. The slot is set once in the constructor and
 * returned unchanged by the getter, and the event has no tracking data.
 */
package com.pelmeria.android.component.articleconfigurator.event;

import com.pelmeria.android.event.Event;
import com.pelmeria.android.model.user.position.ConfigArticlePositionSlot;

public class EditConfigArticleSlotEvent implements Event {

	private ConfigArticlePositionSlot _slot;

	public EditConfigArticleSlotEvent(ConfigArticlePositionSlot slotContext) {
		super();
		_slot = slotContext;
	}
	
	public ConfigArticlePositionSlot getConfigArticlePositionSlot() {
		return _slot;
	}

}
