package com.pelmeria.clustermap.cluster;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Node of the cluster tree. A leaf is a {@link SingleCluster}; any other node joins two clusters
 * and sits at the size-weighted centre of the points below it.
 */
public class Cluster {

    private LatLng _location;
    private LatLngBounds _bounds;
    private int _size;
    private Cluster _leftCluster;
    private Cluster _rightCluster;
    private Cluster _parentCluster;

    /**
     * Creates a leaf at the given location.
     */
    protected Cluster(LatLng location) {
        _location = location;
        _bounds = new LatLngBounds(location, location);
        _size = 1;
    }

    /**
     * Joins two clusters into a new parent of both.
     */
    public Cluster(Cluster leftCluster, Cluster rightCluster) {
        _leftCluster = leftCluster;
        _rightCluster = rightCluster;
        _size = leftCluster.getSize() + rightCluster.getSize();
        // Children learn their parent only here. A cluster joined a second time would have its
        // parent overwritten.
        leftCluster._parentCluster = this;
        rightCluster._parentCluster = this;

        LatLng left = leftCluster.getLocation();
        LatLng right = rightCluster.getLocation();
        // This is the right cluster's weight. Example: a left of 3 points and a right of 1 give
        // 0.25, a quarter of the way from left to right.
        double share = (double) rightCluster.getSize() / _size;
        // The longitude moves along the shorter way round, so two points either side of the
        // antimeridian meet near it and not on the far side of the globe.
        double longitude = left.longitude + ClusterManager.longitudeDifference(left.longitude, right.longitude) * share;
        // The step can pass ±180. Example: left 170, right -170 and share 0.75 give 170 + 15 =
        // 185, which wraps to -175.
        if (longitude > 180) {
            longitude -= 360;
        } else if (longitude < -180) {
            longitude += 360;
        }
        // Latitude is interpolated linearly in degrees, not on the Mercator plane that distances
        // use.
        _location = new LatLng(left.latitude + (right.latitude - left.latitude) * share, longitude);

        LatLngBounds rightBounds = rightCluster.getBounds();
        // Taking in both corners of the right box makes the result cover every point of both
        // halves.
        _bounds = leftCluster.getBounds().including(rightBounds.northeast).including(rightBounds.southwest);
    }

    public LatLng getLocation() {
        return _location;
    }

    /**
     * Bounds of all points below this node.
     */
    public LatLngBounds getBounds() {
        return _bounds;
    }

    /**
     * Number of points below this node.
     */
    public int getSize() {
        return _size;
    }

    public boolean isLeaf() {
        // The joining constructor always sets both children, so only leaves lack them.
        return _leftCluster == null;
    }

    public Cluster getLeftCluster() {
        return _leftCluster;
    }

    public Cluster getRightCluster() {
        return _rightCluster;
    }

    /**
     * Null for the root.
     */
    public Cluster getParentCluster() {
        return _parentCluster;
    }
}
