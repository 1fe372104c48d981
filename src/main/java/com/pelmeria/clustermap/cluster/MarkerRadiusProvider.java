package com.pelmeria.clustermap.cluster;

/**
 * Tells the cluster manager how large a cluster's marker is on screen, in degrees of longitude at
 * the current zoom.
 */
public interface MarkerRadiusProvider {

    /**
     * Called for both halves of every node visited while the tree is cut.
     */
    double markerRadiusDegreesForCluster(Cluster cluster);
}
