/*
 * Trackable event whose only state is its TrackContext; the class type carries the meaning.
 */
package com.pelmeria.android.event.events;

import com.pelmeria.android.event.TrackableEvent;
import com.pelmeria.android.service.analytics.TrackContext;

public class OpenQuickSearchEvent implements TrackableEvent
{
    /**
     * Null until setTrackContext is called, since the default constructor leaves it unset.
     */
    private TrackContext _trackContext;

    @Override
    public TrackContext getTrackContext()
    {
        return _trackContext;
    }

    @Override
    public void setTrackContext(TrackContext trackContext)
    {
        _trackContext = trackContext;
    }
}
