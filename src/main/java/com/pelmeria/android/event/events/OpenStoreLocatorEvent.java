/*
 * Trackable event with no payload besides its TrackContext; its class alone distinguishes it.
 */
package com.pelmeria.android.event.events;

import com.pelmeria.android.event.TrackableEvent;
import com.pelmeria.android.service.analytics.TrackContext;

public class OpenStoreLocatorEvent implements TrackableEvent
{
    /**
     * Starts null, since the default constructor leaves it unset, until setTrackContext assigns
     * it.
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
