/*
 * Callback receiving the coordinates of a place picked through search.
 */
package com.pelmeria.clustermap.search;

import com.google.android.gms.maps.model.LatLng;

public interface OnSearchResultListener {
    public void onSearchResultFound(LatLng location);
}
