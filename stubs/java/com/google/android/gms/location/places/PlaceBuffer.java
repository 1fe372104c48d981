// Stand-in for com.google.android.gms.location.places.PlaceBuffer (old Places API of Google Play
// services, not served): the result of a place lookup, with the members that the app calls. See
// Places.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * The places found, with the status of the lookup.
 */
public class PlaceBuffer implements Result, Releasable {
  private Status _status;
  private List<Place> _places;

  public PlaceBuffer(Status status, List<Place> places) {
    _status = status;
    _places = new ArrayList<Place>(places);
  }

  public Status getStatus() {
    return _status;
  }

  public Place get(int index) {
    return _places.get(index);
  }

  /**
   * Drops the places; the buffer is empty afterwards.
   */
  public void release() {
    _places.clear();
  }
}
