/*
 * Holds a cluster's screen position, which SurroundingOverlay tests against its width and height,
 * and its item count; nothing changes it after construction.
 */
package com.pelmeria.clustermap.overlay;

public class ClusterMarker {
	private float x;
	private float y;
	private int count;
	public ClusterMarker(float x, float y, int count) {
		super();
		this.x = x;
		this.y = y;
		this.count = count;
	}
	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}
	public int getCount() {
		return count;
	}	

}
