// Stand-in for com.google.android.gms.location.places.AutocompletePrediction (old Places API of
// Google Play services, not served): the members that the app calls. See Places.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

/**
 * One suggestion for a typed query.
 */
public interface AutocompletePrediction {
  /**
   * The place's name; matched parts get the given style, if any.
   */
  public CharSequence getPrimaryText(CharacterStyle matchStyle);

  /**
   * The place's surroundings, e.g. town and country.
   */
  public CharSequence getSecondaryText(CharacterStyle matchStyle);

  public String getPlaceId();
}
