/*
 * Checks that ClusterManager groups points of interest whose markers would overlap at the current
 * zoom. A radius provider turns the marker factory's pixel radius for a cluster's size into
 * degrees. getClusters then returns the top-level clusters within the given bounds, while the root
 * cluster still holds every point.
 */
package com.pelmeria.clustermap.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.pelmeria.clustermap.ClusterMarkerFactory;
import com.pelmeria.clustermap.DefaultClusterMarkerFactory;
import com.pelmeria.clustermap.PointOfInterest;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The store locator shows stores whose markers would overlap on screen as one cluster marker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClusterManagerTest
{
    @Test
    public void mergesMarkersThatOverlapOnScreen()
    {
        final ClusterMarkerFactory markerFactory = new DefaultClusterMarkerFactory(RuntimeEnvironment.getApplication(), null);
        // A 1080 px wide map over 1.08 degrees of longitude; the radius is worked out as
        // ClusterMapController.markerRadiusDegreesForCluster does after a camera move.
        final double degreesPerPixel = 1.08 / 1080;
        // The radius depends on the cluster's size, so a merged cluster can reach further than a
        // single store.
        MarkerRadiusProvider radiusProvider = cluster -> markerFactory.getRadiusForSize(cluster.getSize(), true) * degreesPerPixel;
        // The bounds are 0.6 degrees of latitude and 1.08 degrees of longitude, matching the width
        // used for degreesPerPixel.
        LatLngBounds bounds = new LatLngBounds(new LatLng(59.0, 17.5), new LatLng(59.6, 18.58));

        // Stores 1 to 3 lie within 0.005 degrees of longitude of each other, which is at most 5 px
        // on this map.
        PointOfInterest near1 = new PointOfInterest("Store 1", "", new LatLng(59.330, 18.060));
        PointOfInterest near2 = new PointOfInterest("Store 2", "", new LatLng(59.331, 18.065));
        PointOfInterest near3 = new PointOfInterest("Store 3", "", new LatLng(59.3305, 18.062));
        // This store is 0.44 degrees (440 px) east of Store 1 but still inside the bounds, so it
        // becomes a cluster of its own.
        PointOfInterest far = new PointOfInterest("Store 4", "", new LatLng(59.330, 18.500));
        // Latitude 57.7 is below the bounds' 59.0, so this store is in none of the returned
        // clusters.
        PointOfInterest outside = new PointOfInterest("Store 5", "", new LatLng(57.700, 11.970));

        ClusterManager clusterManager = new ClusterManager();
        clusterManager.setPointsOfInterest(Arrays.asList(near1, far, near2, outside, near3));
        List<Cluster> clusters = clusterManager.getClusters(bounds, radiusProvider);

        assertEquals(2, clusters.size());
        // The test does not rely on the order of the clusters, so it picks the merged one by its
        // size.
        Cluster merged = clusters.get(0).getSize() == 3 ? clusters.get(0) : clusters.get(1);
        Cluster single = clusters.get(0) == merged ? clusters.get(1) : clusters.get(0);
        assertEquals(3, merged.getSize());
        LatLng location = merged.getLocation();
        // The merged location must lie within the span of its three members.
        assertTrue(location.latitude >= 59.330 && location.latitude <= 59.331);
        assertTrue(location.longitude >= 18.060 && location.longitude <= 18.065);
        assertSame(far, ((SingleCluster) single).getPointOfInterest());
        // The root still counts all five stores, including the one outside the bounds. The bounds
        // filter only what getClusters returns.
        assertEquals(5, clusterManager.getRootCluster().getSize());
    }
}
