/*
 * Counts the points held by clusters whose location lies inside the map's visible region and shows
 * a short toast whenever that total differs from the previous call. When enabled, clusters outside
 * the region are converted to screen coordinates and handed to the overlay together with the
 * display density. The caller supplies the current projection and cluster set on each update, and
 * lastCount carries the previous total between calls.
 */
package com.pelmeria.clustermap;

import android.content.Context;
import android.graphics.Point;
import android.widget.Toast;

import com.example.clustermap.R;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.pelmeria.clustermap.cluster.Cluster;
import com.pelmeria.clustermap.overlay.ClusterMarker;
import com.pelmeria.clustermap.overlay.SurroundingOverlay;

import java.util.ArrayList;
import java.util.Collection;

public class ClusterCountToaster {
    private boolean enabled;
    private Context context;
    /**
     * Total from the previous update; it starts at 0, so a first update that finds no visible
     * points shows no toast.
     */
    private int lastCount;
    private SurroundingOverlay overlay;
    /**
     * Static, so each constructor call overwrites the density used by every instance.
     */
    private static float density;

    public ClusterCountToaster(Context context, SurroundingOverlay overlay) {
        this.context = context;
        this.overlay = overlay;
        density = this.context.getResources().getDisplayMetrics().density;
    }

    /**
     * Counts the markers inside the visible region, draws the ones outside of it on the overlay
     * and shows the count when it changes.
     */
    public void updateCount(Projection projection, Collection<Cluster> clusters) {
        int visibleMarkersCount = 0;
        ArrayList<ClusterMarker> surroundingMarkers = new ArrayList<ClusterMarker>();
        for (Cluster cluster : clusters) {
            LatLng location = cluster.getLocation();
            // Off-screen clusters never add to the count; they only become overlay markers, placed
            // at their projected screen point, which lies outside the visible area.
            if (!projection.getVisibleRegion().latLngBounds.contains(location)) {
                if (enabled) {
                    Point onScreenPoint = projection.toScreenLocation(location);
                    surroundingMarkers.add(new ClusterMarker(onScreenPoint.x, onScreenPoint.y, cluster.getSize()));
                }
                continue;
            }
            visibleMarkersCount += cluster.getSize();
        }
        if (enabled) {
            overlay.drawClusters(surroundingMarkers, density);
        }
        // Example: visible clusters of sizes 3 and 5 give 8; if the last total was 2, a toast
        // formatted with 8 is shown and 8 becomes the new baseline.
        if (visibleMarkersCount != lastCount) {
            lastCount = visibleMarkersCount;
            if (lastCount == 0) {
                Toast.makeText(context, context.getString(R.string.no_locations), Toast.LENGTH_SHORT).show();
            } else if (lastCount == 1) {
                Toast.makeText(context, context.getString(R.string.one_location), Toast.LENGTH_SHORT).show();
            } else {
                String message = context.getString(R.string.n_locations);
                Toast.makeText(context, String.format(message, lastCount), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Should be enabled to draw the markers outside the visible region on the overlay.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
