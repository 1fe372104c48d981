/*
 * Event that wraps an Android Intent, which can be read or replaced after construction; toString
 * embeds the Intent's own string form.
 */
package com.pelmeria.android.event.events;

import android.content.Intent;

import com.pelmeria.android.event.Event;

public class IntentEvent implements Event
{
    /**
     * Held by reference; the constructor and setIntent store the given object as is.
     */
    private Intent _intent;

    public IntentEvent(Intent intent)
    {
        _intent = intent;
    }

    public Intent getIntent()
    {
        return _intent;
    }

    public void setIntent(Intent intent)
    {
        _intent = intent;
    }

    @Override
    public String toString()
    {
        return "IntentEvent{" +
                "_intent=" + _intent +
                '}';
    }
}
