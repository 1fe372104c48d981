// Stand-in for com.google.android.gms.location.places.GeoDataApi (old Places API of Google Play
// services, not served): the two lookups that the app calls. See Places.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Place lookups through a connected client.
 */
public interface GeoDataApi {
  public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds);

  /**
   * Null bounds and filter leave the query unrestricted; the app passes no filter.
   */
  public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client,
      String query, LatLngBounds bounds, Object filter);
}
