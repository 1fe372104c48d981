package com.pelmeria.clustermap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.pelmeria.clustermap.cluster.Cluster;

/**
 * Supplies the marker visuals; the radius feeds the degrees-based overlap test used in clustering.
 */
public interface ClusterMarkerFactory {

    /**
     * Add a marker to the map.
     * @return A marker.
     */
    Marker addMarker(GoogleMap map, Cluster cluster);

    /**
     * Get radius in pixels for marker with number targetCount.
     */
    int getRadiusForSize(int targetCount, boolean matchCurrent);
}
