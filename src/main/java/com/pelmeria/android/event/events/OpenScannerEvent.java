/*
 * Trackable event with no payload besides its TrackContext; its class alone distinguishes it.
 */
package com.pelmeria.android.event.events;

import com.pelmeria.android.event.TrackableEvent;
import com.pelmeria.android.service.analytics.TrackContext;

public class OpenScannerEvent implements TrackableEvent
{
    /**
     * Starts null because no constructor sets it; setTrackContext must assign it first.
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
