/*
 * Keeps one map marker per displayed cluster and adds or removes those markers, optionally sliding
 * them between a cluster and one of its ancestors. Two hash maps hold the cluster-to-marker link
 * in both directions and are updated together, so a tapped marker can be resolved back to its
 * cluster. setMap must be called before adding or removing, since both read the map's projection.
 * Animation runs on a Handler of the calling thread, stepping the marker every 20 ms until the
 * interpolated fraction reaches 1.
 */
package com.pelmeria.clustermap;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.pelmeria.clustermap.cluster.Cluster;

import java.util.Collection;
import java.util.HashMap;

public class ClusterMarkerManager {
    private GoogleMap map;
    /**
     * Must stay the inverse of markerClusters; every insert and removal below touches both maps.
     */
    private HashMap<Cluster, Marker> clusterMarkers;
    private HashMap<Marker, Cluster> markerClusters;
    private ClusterMarkerFactory markerFactory;
    /**
     * False until setAnimationEnabled(true); while false, add and remove calls never animate.
     */
    private boolean animationEnabled;

    public ClusterMarkerManager(Context context, ClusterMarkerFactory markerFactory) {
        this.markerFactory = markerFactory;
        clusterMarkers = new HashMap<Cluster, Marker>();
        markerClusters = new HashMap<Marker, Cluster>();
    }

    /**
     * Simply adds cluster marker
     */
    private void addClusterMarker(Cluster cluster) {
        Marker marker = markerFactory.addMarker(map, cluster);
        clusterMarkers.put(cluster, marker);
        markerClusters.put(marker, cluster);
    }

    /**
     * Basic animation used to animate clusters when they are added or removed
     */
    private void animateMarker(final Cluster removingCluster, final LatLng from, final LatLng to, final boolean remove) {
        // Moves the marker already registered for the cluster; with remove set, the marker and its
        // map entries are dropped only after the final frame.
        final Marker marker = clusterMarkers.get(removingCluster);
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new AccelerateInterpolator(1.2f);
        final int ANIMATE_DURATION = 500;

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // The accelerate interpolator with factor 1.2 raises the time fraction to the
                // power 2.4, so at 250 of 500 ms the marker has covered about 19% of the way.
                // Elapsed time can pass 500 ms, letting t exceed 1 on the last frame.
                float t = interpolator.getInterpolation((float) elapsed / ANIMATE_DURATION);
                double currentLng = t * to.longitude + (1 - t) * from.longitude;
                double currentLat = t * to.latitude + (1 - t) * from.latitude;
                marker.setPosition(new LatLng(currentLat, currentLng));

                if (t < 1.0) {
                    handler.postDelayed(this, 20);
                } else {
                    if (remove) {
                        removeClusterMarker(removingCluster, marker);
                    } else {
                        // Snaps to the exact target, since the last interpolated frame can
                        // overshoot when t exceeds 1.
                        marker.setPosition(to);
                    }
                }
            }
        });
    }

    /**
     * Removes cluster marker
     */
    private void removeClusterMarker(Cluster cluster, Marker marker) {
        marker.setVisible(false);
        marker.remove();
        // Clears both entries so later lookups of this cluster or marker return null.
        clusterMarkers.remove(cluster);
        markerClusters.remove(marker);
    }

    public Cluster getClusterForMarker(Marker marker) {
        return markerClusters.get(marker);
    }

    public void setMap(GoogleMap map) {
        this.map = map;
    }

    /**
     * Adds a collection of clusters to map as a markers
     * 
     * @param clusters to add
     * @param currentClusters clusters visible currently on map
     * @param animate for cluster marker animation
     */
    public void addClusters(Collection<Cluster> clusters, Collection<Cluster> currentClusters, boolean animate) {
        // Only clusters inside the visible bounds are animated; the rest appear at their own
        // location at once.
        animate = animate && animationEnabled;
        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;

        for (Cluster cluster : clusters) {
            addClusterMarker(cluster);

            if (animate && bounds.contains(cluster.getLocation())) {
                Cluster c = cluster;
                // Walks up to the nearest ancestor still displayed, or the topmost cluster if none
                // is, so a new child appears to emerge from the cluster it split from.
                while (c.getParentCluster() != null && !currentClusters.contains(c)) {
                    c = c.getParentCluster();
                }
                animateMarker(cluster, c.getLocation(), cluster.getLocation(), false);
            }
        }
    }

    /**
     * Should be enabled to animate cluster markers when added or removed
     */
    public void setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
    }

    /**
     * Removes a collection of clusters from map
     * 
     * @param clusters to remove
     * @param currentClusters clusters visible currently on map
     * @param animate for cluster marker animation
     */
    public void removeClusters(Collection<Cluster> clusters, Collection<Cluster> currentClusters, boolean animate) {
        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
        animate = animate && animationEnabled;
        for (Cluster cluster : clusters) {
            // An animated marker stays in both maps until its animation ends.
            Marker marker = clusterMarkers.get(cluster);

            if (animate && bounds.contains(cluster.getLocation())) {
                // Starts from the parent and climbs until reaching a cluster still displayed,
                // which becomes the point the marker collapses into before removal.
                Cluster c = cluster.getParentCluster();
                while (!currentClusters.contains(c)) {
                    c = c.getParentCluster();
                }
                LatLng targetLatLng = c.getLocation();
                animateMarker(cluster, cluster.getLocation(), targetLatLng, true);

            } else {
                removeClusterMarker(cluster, marker);
            }
        }
    }

}
