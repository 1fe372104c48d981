/*
 * Mutable holder that SurroundingOverlay fills for each cluster with the indicator's polygon
 * points and its distance beyond the view border, which sets the fill alpha.
 */
package com.pelmeria.clustermap.overlay;

import android.graphics.Point;

import java.util.List;

public class OverlayShape {
 private double distance;
 private int size;
 private List<Point> points;
public double getDistance() {
	return distance;
}
public void setDistance(double distance) {
	this.distance = distance;
}
public void setSize(int size) {
	this.size = size;
}
public void setPoints(List<Point> points) {
	this.points = points;
}
public List<Point> getPoints() {
	return points;
}

}
