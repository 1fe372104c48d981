/*
 * Event pairing a GeoLocation with an address string; both are set in the constructor, and each
 * can be replaced on its own. Nothing checks either value, so either may be null.
 */
package com.pelmeria.android.event.events;

import com.pelmeria.android.event.Event;
import com.pelmeria.android.resources.geolocation.GeoLocation;

public class OpenMapEvent implements Event
{
    private GeoLocation _geoLocation;
    private String _address;

    public OpenMapEvent(GeoLocation geoLocation, String address)
    {
        _geoLocation = geoLocation;
        _address = address;
    }

    public GeoLocation getGeoLocation()
    {
        return _geoLocation;
    }

    public void setGeoLocation(GeoLocation geoLocation)
    {
        _geoLocation = geoLocation;
    }

    public String getAddress()
    {
        return _address;
    }

    public void setAddress(String address)
    {
        _address = address;
    }

    @Override
    public String toString()
    {
        // For address "abc" the result is OpenMapEvent{_geoLocation=X, _address='abc'}, where X is
        // the GeoLocation's own toString, or null if unset.
        return "OpenMapEvent{" +
                "_geoLocation=" + _geoLocation +
                ", _address='" + _address + '\'' +
                '}';
    }
}
