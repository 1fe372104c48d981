package com.pelmeria.android.event.events;

import com.pelmeria.android.event.Event;

/**
 * Asks the handler chain to dial a phone number; DefaultEventHandler hands it to the system as a
 * tel: intent.
 */
public class OpenPhoneNumberEvent implements Event
{
    /**
     * The number is kept exactly as given; nothing here checks or normalizes it before the handler
     * receives it.
     */
    private String _phoneNumber;

    public OpenPhoneNumberEvent(String phoneNumber)
    {
        _phoneNumber = phoneNumber;
    }

    public String getPhoneNumber()
    {
        return _phoneNumber;
    }

    @Override
    public String toString()
    {
        return "OpenPhoneNumberEvent{" +
                "_phoneNumber='" + _phoneNumber + '\'' +
                '}';
    }
}
