/*
 * Carries the news entry ids and the selected position for opening news entries; the array is kept
 * as passed, without copying.
 */
package com.pelmeria.android.component.news;

import com.pelmeria.android.event.Event;

public class OpenNewsEvent implements Event {
    private int[] _newsEntryIds;
    private int _position;

    public OpenNewsEvent(int[] newsEntryIds, int position) {
        _newsEntryIds = newsEntryIds;
        _position = position;
    }

    public int[] getNewsEntryIds() {
        return _newsEntryIds;
    }

    public int getPosition() {
        return _position;
    }
}
