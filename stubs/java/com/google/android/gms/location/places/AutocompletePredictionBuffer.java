// Stand-in for com.google.android.gms.location.places.AutocompletePredictionBuffer (old Places API
// of Google Play services, not served): the result of a suggestion query, with the members that
// the app calls. See Places.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The suggestions found, with the status of the query.
 */
public class AutocompletePredictionBuffer implements Result, Releasable, Iterable<AutocompletePrediction> {
  private Status _status;
  private List<AutocompletePrediction> _predictions;

  public AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> predictions) {
    _status = status;
    _predictions = new ArrayList<AutocompletePrediction>(predictions);
  }

  public Status getStatus() {
    return _status;
  }

  public Iterator<AutocompletePrediction> iterator() {
    return _predictions.iterator();
  }

  /**
   * Drops the suggestions; the buffer is empty afterwards.
   */
  public void release() {
    _predictions.clear();
  }
}
