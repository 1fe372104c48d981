package com.pelmeria.android.event.events;

import com.pelmeria.android.event.Event;

/**
 * Asks the handler chain to show a URL; DefaultEventHandler hands it to the system as a VIEW
 * intent.
 */
public class OpenUrlEvent implements Event
{
    private String _url;

    public OpenUrlEvent(String url)
    {
        _url = url;
    }

    public String getUrl()
    {
        return _url;
    }

    /**
     * The URL is the only mutable part, so a handler sees the value set last, not necessarily the
     * constructor's.
     */
    public void setUrl(String url)
    {
        _url = url;
    }

    @Override
    public String toString()
    {
        return "OpenUrlEvent{" +
                "_url='" + _url + '\'' +
                '}';
    }
}
