/*
 * Event carrying one email address string, set in the constructor and replaceable through
 * setEmailAddress.
 */
package com.pelmeria.android.event.events;

import com.pelmeria.android.event.Event;

public class OpenEMailEvent implements Event
{
    private String _emailAddress;

    public OpenEMailEvent(String emailAddress)
    {
        _emailAddress = emailAddress;
    }

    public String getEmailAddress()
    {
        return _emailAddress;
    }

    public void setEmailAddress(String emailAddress)
    {
        _emailAddress = emailAddress;
    }

    @Override
    public String toString()
    {
        // The address is wrapped in single quotes, so a null address prints as
        // _emailAddress='null'.
        return "OpenEMailEvent{" +
                "_emailAddress='" + _emailAddress + '\'' +
                '}';
    }
}
