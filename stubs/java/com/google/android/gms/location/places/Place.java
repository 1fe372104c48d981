// Stand-in for com.google.android.gms.location.places.Place (old Places API of Google Play
// services, not served): the member that the app calls. See Places.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place found by a lookup.
 */
public interface Place {
  public LatLng getLatLng();
}
