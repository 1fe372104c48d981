/*
 * Common supertype for the event classes, exposing one shared string key constant.
 */
package com.pelmeria.android.event;

public interface Event
{
    public static final String RESULT_EVENT = "resultEvent";
}
