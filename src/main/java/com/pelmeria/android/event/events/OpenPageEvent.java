/*
 * Event carrying a single Page, given in the constructor and replaceable through setPage.
 */
package com.pelmeria.android.event.events;

import com.pelmeria.android.event.Event;
import com.pelmeria.android.resources.page.Page;

public class OpenPageEvent implements Event
{
    private Page _page;

    public OpenPageEvent(Page page)
    {
        _page = page;
    }

    public Page getPage()
    {
        return _page;
    }

    public void setPage(Page page)
    {
        _page = page;
    }

    @Override
    public String toString()
    {
        // Delegates to the Page's own toString, giving OpenPageEvent{_page=...}, or _page=null if
        // unset.
        return "OpenPageEvent{" +
                "_page=" + _page +
                '}';
    }
}
