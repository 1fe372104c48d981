/*
 * Empty event type; only its class tells it apart from other events.
 */
package com.pelmeria.android.event.events;

import com.pelmeria.android.event.Event;

public class CloseEvent implements Event
{
}
