/*
 * Trackable event that carries the configured article to open. Its track context is not a
 * constructor argument and stays null until a sender calls setTrackContext.
 */
package com.pelmeria.android.component.articleconfigurator.event;

import com.pelmeria.android.event.TrackableEvent;
import com.pelmeria.android.model.shop.article.ConfigArticle;
import com.pelmeria.android.service.analytics.TrackContext;

public class OpenConfigArticleEvent implements TrackableEvent {
	
	private ConfigArticle _configArticle;
	private TrackContext _trackContext;
    
	public OpenConfigArticleEvent(ConfigArticle configArticle) {
        super();
		_configArticle = configArticle;
    }
	
	public ConfigArticle getConfigArticle() {
		return _configArticle;
	}
	
    @Override
	public TrackContext getTrackContext() {
		return _trackContext;
	}
	
	
    @Override
	public void setTrackContext(TrackContext trackContext) {
		_trackContext = trackContext;
	}
    
}
