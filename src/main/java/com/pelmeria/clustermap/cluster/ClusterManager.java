package com.pelmeria.clustermap.cluster;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.pelmeria.clustermap.PointOfInterest;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a cluster tree over the points of interest by repeatedly joining the two closest clusters,
 * and cuts it for a zoom level: a cluster stays one marker while the markers of its two halves
 * would overlap on screen.
 * <p>
 * Distances are measured on the Mercator plane in degrees of longitude, the unit the
 * {@link MarkerRadiusProvider} gives marker radii in, so they are proportional to screen pixels.
 */
public class ClusterManager {

    /**
     * Null until points are set, and again after an empty list.
     */
    private Cluster _rootCluster;

    /**
     * Rebuilds the tree. The list is copied, so the caller may change it afterwards.
     */
    public void setPointsOfInterest(List<PointOfInterest> pointsOfInterest) {
        List<Cluster> leaves = new ArrayList<Cluster>();
        for (PointOfInterest pointOfInterest : pointsOfInterest) {
            leaves.add(new SingleCluster(pointOfInterest));
        }
        _rootCluster = buildTree(leaves);
    }

    /**
     * The cluster holding all points, or null when there are none.
     */
    public Cluster getRootCluster() {
        return _rootCluster;
    }

    /**
     * Returns the clusters to show as markers for points within the given bounds.
     */
    public List<Cluster> getClusters(LatLngBounds bounds, MarkerRadiusProvider radiusProvider) {
        List<Cluster> clusters = new ArrayList<Cluster>();
        if (_rootCluster != null) {
            addClusters(_rootCluster, bounds, radiusProvider, clusters);
        }
        return clusters;
    }

    private void addClusters(Cluster cluster, LatLngBounds bounds, MarkerRadiusProvider radiusProvider, List<Cluster> clusters) {
        // A node's bounds cover every point below it, so an off-screen subtree is skipped whole.
        if (!intersects(cluster.getBounds(), bounds)) {
            return;
        }
        if (cluster.isLeaf()) {
            clusters.add(cluster);
        } else {
            Cluster left = cluster.getLeftCluster();
            Cluster right = cluster.getRightCluster();
            // The two halves' markers overlap when their centres are closer than the sum of their
            // radii. The parent then stays one marker and the descent stops.
            double radii = radiusProvider.markerRadiusDegreesForCluster(left)
                    + radiusProvider.markerRadiusDegreesForCluster(right);
            if (distance(left.getLocation(), right.getLocation()) < radii) {
                clusters.add(cluster);
            } else {
                addClusters(left, bounds, radiusProvider, clusters);
                addClusters(right, bounds, radiusProvider, clusters);
            }
        }
    }

    /**
     * Joins the closest pair until one cluster is left. Each cluster keeps its nearest neighbour,
     * so a join only rescans the clusters whose neighbour it took away.
     */
    private static Cluster buildTree(List<Cluster> leaves) {
        int count = leaves.size();
        if (count == 0) {
            return null;
        }
        // Slots never move: a join fills slot a and nulls slot b, so the indexes in nearest stay
        // valid.
        Cluster[] clusters = leaves.toArray(new Cluster[count]);
        int[] nearest = new int[count];
        double[] nearestDistance = new double[count];
        for (int i = 0; i < count; i++) {
            findNearest(clusters, i, nearest, nearestDistance);
        }

        int joined = 0;
        for (int remaining = count; remaining > 1; remaining--) {
            // This picks the live cluster with the smallest nearest distance, which gives the
            // closest pair overall. Ties go to the lower index.
            int a = -1;
            for (int i = 0; i < count; i++) {
                if (clusters[i] != null && (a < 0 || nearestDistance[i] < nearestDistance[a])) {
                    a = i;
                }
            }
            // nearest[a] is a live slot, because every entry that pointed at a nulled slot was
            // rescanned after the last join.
            int b = nearest[a];
            clusters[a] = new Cluster(clusters[a], clusters[b]);
            clusters[b] = null;
            // After the final join this holds the root. With a single point the loop never runs,
            // and slot 0, the start value, is that leaf.
            joined = a;

            LatLng location = clusters[a].getLocation();
            for (int i = 0; i < count; i++) {
                if (clusters[i] == null) {
                    continue;
                }
                // The new cluster sits at a new centre, and b is gone. So the new cluster and
                // every cluster whose neighbour was a or b get a full rescan. All others only
                // check whether the new cluster is closer.
                if (i == a || nearest[i] == a || nearest[i] == b) {
                    findNearest(clusters, i, nearest, nearestDistance);
                } else {
                    double d = distance(clusters[i].getLocation(), location);
                    if (d < nearestDistance[i]) {
                        nearest[i] = a;
                        nearestDistance[i] = d;
                    }
                }
            }
        }
        return clusters[joined];
    }

    private static void findNearest(Cluster[] clusters, int index, int[] nearest, double[] nearestDistance) {
        // -1 and MAX_VALUE remain when no other live cluster exists.
        nearest[index] = -1;
        nearestDistance[index] = Double.MAX_VALUE;
        LatLng location = clusters[index].getLocation();
        for (int i = 0; i < clusters.length; i++) {
            if (i != index && clusters[i] != null) {
                double d = distance(location, clusters[i].getLocation());
                if (d < nearestDistance[index]) {
                    nearest[index] = i;
                    nearestDistance[index] = d;
                }
            }
        }
    }

    /**
     * Distance on the Mercator plane, in degrees of longitude.
     */
    static double distance(LatLng a, LatLng b) {
        double dx = longitudeDifference(a.longitude, b.longitude);
        // Mercator y in degrees matches degrees of longitude, so both axes share one scale. Near
        // 60° latitude, one degree of latitude is about 2 degrees of y.
        double dy = mercatorY(b.latitude) - mercatorY(a.latitude);
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Signed difference from one longitude to another the shorter way round, between -180 and 180.
     */
    static double longitudeDifference(double from, double to) {
        // Example: from 170 to -170 is -340, which becomes +20, i.e. 20 degrees east across the
        // antimeridian.
        double difference = to - from;
        if (difference > 180) {
            difference -= 360;
        } else if (difference < -180) {
            difference += 360;
        }
        return difference;
    }

    /**
     * Mercator y of a latitude in degrees, capped where the map ends.
     */
    private static double mercatorY(double latitude) {
        // Capped at ±85 because tan grows without bound toward the poles.
        double radians = Math.toRadians(Math.max(-85, Math.min(85, latitude)));
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + radians / 2)));
    }

    private static boolean intersects(LatLngBounds a, LatLngBounds b) {
        // Latitudes never wrap, so a gap in latitude alone rules out overlap.
        if (a.southwest.latitude > b.northeast.latitude || b.southwest.latitude > a.northeast.latitude) {
            return false;
        }
        double aWest = a.southwest.longitude;
        double aEast = east(a);
        double bWest = b.southwest.longitude;
        double bEast = east(b);
        // The second box is tried shifted by -360, 0 and +360. Example: 170..190 against
        // -175..-165 meets at +360, where the second box becomes 185..195.
        for (int shift = -360; shift <= 360; shift += 360) {
            if (aWest <= bEast + shift && bWest + shift <= aEast) {
                return true;
            }
        }
        return false;
    }

    /**
     * East edge, moved past 180 when the bounds cross the antimeridian.
     */
    private static double east(LatLngBounds bounds) {
        double east = bounds.northeast.longitude;
        // Example: west 170 and east -170 give an east edge of 190.
        return east < bounds.southwest.longitude ? east + 360 : east;
    }
}
