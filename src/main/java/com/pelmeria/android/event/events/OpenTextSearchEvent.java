/*
 * Trackable event that also carries a search query string; both values start null and are filled
 * in through setters, because the class has only the default constructor.
 */
package com.pelmeria.android.event.events;

import com.pelmeria.android.event.TrackableEvent;
import com.pelmeria.android.service.analytics.TrackContext;

public class OpenTextSearchEvent implements TrackableEvent
{
    private TrackContext _trackContext;
    /**
     * Not checked, so it may be null or empty.
     */
    private String _searchQuery;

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

    public void setSearchQuery(String searchQuery)
    {
        _searchQuery = searchQuery;
    }

    public String getSearchQuery()
    {
        return _searchQuery;
    }

    @Override
    public String toString()
    {
        // For query "abc" with no context set, the output is
        // OpenTextSearchEvent{_trackContext=null, _searchQuery='abc'}.
        return "OpenTextSearchEvent{" +
                "_trackContext=" + _trackContext +
                ", _searchQuery='" + _searchQuery + '\'' +
                '}';
    }
}
