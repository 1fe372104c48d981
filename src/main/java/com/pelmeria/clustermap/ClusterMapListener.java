/*
 * Callback that receives the point of interest whose info window the user tapped.
 */
package com.pelmeria.clustermap;

public interface ClusterMapListener {

    void locationSelected(com.pelmeria.clustermap.PointOfInterest poi);

}
