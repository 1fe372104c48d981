/*
 * Callback contract a ZoomPanLayout child implements to follow zoom changes.
 */
package com.pelmeria.pdf.ui;

public interface ZoomableView
{
    void onStartZooming();

    void onZoomTo(final int left, final int top, final int right, final int bottom);
}
