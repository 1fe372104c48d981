/*
 * Contract for event handlers: handleEvent returns true once the event is handled.
 */
package com.pelmeria.android.event.handler;

import com.pelmeria.android.event.Event;

public interface EventHandler {
	boolean handleEvent(Event event);
}
