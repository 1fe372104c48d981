/*
 * Event that carries the configured-article position to edit. It also holds a track context, which
 * the constructor leaves unset.
 */
package com.pelmeria.android.component.articleconfigurator.event;

import com.pelmeria.android.event.TrackableEvent;
import com.pelmeria.android.model.user.position.ConfigArticlePosition;
import com.pelmeria.android.service.analytics.TrackContext;

public class EditConfigArticlePositionEvent implements TrackableEvent {

    private ConfigArticlePosition _position;
    /**
     * Stays null until setTrackContext is called, because the constructor sets only the position.
     */
    private TrackContext _trackContext;

    public EditConfigArticlePositionEvent(ConfigArticlePosition position) {
        super();
        _position = position;
    }

    public ConfigArticlePosition getConfigArticlePosition() {
        return _position;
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
