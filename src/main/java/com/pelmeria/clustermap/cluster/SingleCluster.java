package com.pelmeria.clustermap.cluster;

import com.pelmeria.clustermap.PointOfInterest;

/**
 * Leaf of the cluster tree: one point of interest.
 */
public class SingleCluster extends Cluster {

    private PointOfInterest _pointOfInterest;

    public SingleCluster(PointOfInterest pointOfInterest) {
        // The location is read once, so a point that moves needs a rebuild of the tree.
        super(pointOfInterest.getLocation());
        _pointOfInterest = pointOfInterest;
    }

    public PointOfInterest getPointOfInterest() {
        return _pointOfInterest;
    }
}
