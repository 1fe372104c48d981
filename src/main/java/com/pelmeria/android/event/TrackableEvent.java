/*
 * Event that also carries a TrackContext, which can be read and replaced through accessors.
 */
package com.pelmeria.android.event;

import com.pelmeria.android.service.analytics.TrackContext;

public interface TrackableEvent extends Event
{
    TrackContext getTrackContext();
    void setTrackContext(TrackContext trackContext);
}
