/*
 * Event carrying one visibility flag; it is fixed at construction because no setter exists.
 */
package com.pelmeria.android.event.events;

import com.pelmeria.android.event.Event;

public class TabBarEvent implements Event
{
    private boolean _visible;

    public TabBarEvent(boolean visible)
    {
        _visible = visible;
    }

    public boolean isVisible()
    {
        return _visible;
    }
}
