/*
 * Builds map markers for clusters: a single-point cluster becomes a titled marker using the
 * point's name and info, optionally with a custom drawable as its icon, while larger clusters get
 * a generated bitmap of two concentric circles with the point count in the middle. The bitmap
 * radius comes from getRadiusForSize and the color pair from fixed count tiers. The paints and
 * density are static and reset by every constructor, and paint colors change before each icon is
 * drawn, so icons are built one at a time.
 */
package com.pelmeria.clustermap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelmeria.clustermap.cluster.Cluster;
import com.pelmeria.clustermap.cluster.SingleCluster;

/**
 * Default marker factory class.
 * </p>
 * Draws circles for cluster markers whose color and size depend on the quantity of markers in that
 * cluster. It is also possible to change the marker image.
 */
public class DefaultClusterMarkerFactory implements ClusterMarkerFactory {
    private Context context;
    private Drawable markerDrawable;
    private static float density;
    private static Paint outerPaint;
    private static Paint innerPaint;
    private static Paint textPaint;
    
    public DefaultClusterMarkerFactory(Context context, Drawable markerDrawable) {
        this.context = context;
        this.markerDrawable = markerDrawable;
        density = this.context.getResources().getDisplayMetrics().density;
        
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * density);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }
    
    private BitmapDescriptor createDrawableIcon(Drawable drawable) {
        Canvas canvas = new Canvas();
        // The bitmap matches the drawable's intrinsic size, and the drawable is drawn to fill it
        // from the top-left corner.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        int left = 0;
        int top = 0;
        canvas.setBitmap(bitmap);
        drawable.setBounds(left, top, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
    
    private BitmapDescriptor createClusterIcon(Cluster cluster) {
        int markerRadius = getRadiusForSize(cluster.getSize(), false);
        Bitmap markerBitmap = Bitmap.createBitmap(2 * markerRadius, 2 * markerRadius,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(markerBitmap);
        
        // Tiers by point count: below 10, 10 to 24, 25 to 59, and 60 or more; a cluster of 30 uses
        // the third pair.
        int colorCount = cluster.getSize();
        if (colorCount < 10) {
            innerPaint.setColor(0xff47b5dc);
            outerPaint.setColor(0xff4390ae);
        } else if (colorCount >= 10 && colorCount < 25) {
            innerPaint.setColor(0xff6772d8);
            outerPaint.setColor(0xff5964be);
        } else if (colorCount >= 25 && colorCount < 60) {
            innerPaint.setColor(0xffa273d8);
            outerPaint.setColor(0xff7f59ae);
        } else {
            innerPaint.setColor(0xffcd4448);
            outerPaint.setColor(0xffa73638);
        }
        
        canvas.drawCircle(markerRadius, markerRadius, markerRadius, outerPaint);
        // The inner circle is inset by 3 density-scaled pixels, leaving a ring of the outer color
        // around it.
        canvas.drawCircle(markerRadius, markerRadius, markerRadius - 3 * density, innerPaint);
        String count = "" + colorCount;
        
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // and centers the text vertically on the circle.
        canvas.drawText(count, markerRadius, markerRadius - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        
        return BitmapDescriptorFactory.fromBitmap(markerBitmap);
    }
    
    private Marker addClusterMarker(GoogleMap map, Cluster cluster) {
        LatLng position = cluster.getLocation();
        MarkerOptions markerOptions = new MarkerOptions().position(position).icon(
                createClusterIcon(cluster));
        return map.addMarker(markerOptions);
    }
    
    private Marker addSingleClusterMarker(GoogleMap map, SingleCluster cluster) {
        LatLng position = cluster.getLocation();
        PointOfInterest point = cluster.getPointOfInterest();
        MarkerOptions markerOptions = new MarkerOptions().position(position).title(point.getName())
                .snippet(point.getInfo());
        if (markerDrawable != null) {
            BitmapDescriptor markerBMD = createDrawableIcon(markerDrawable);
            markerOptions.icon(markerBMD);
        }

        return map.addMarker(markerOptions);
    }
    
    @Override
    public Marker addMarker(GoogleMap map, Cluster cluster) {
        // Single clusters carry a point of interest and get a titled marker; all others get a
        // count icon.
        if (cluster instanceof SingleCluster) {
            return addSingleClusterMarker(map, (SingleCluster) cluster);
        }
        return addClusterMarker(map, cluster);
    }
    
    @Override
    public int getRadiusForSize(int size, boolean highlight) {
        int markerRadius;
        // A size of 1 gets the largest base radius, 2 to 9 get 14, 10 to 80 grow by one per ten
        // points, and larger clusters are capped at 22.
        if (size == 1) {
            markerRadius = 22;
        } else if (size < 10) {
            markerRadius = 14;
        } else if (size <= 80) {
            markerRadius = 14 + size / 10;
        } else {
            markerRadius = 22;
        }
        if (highlight) {
            markerRadius += 3;
        }
        // Compound assignment truncates to int: size 35 gives 14 + 3 = 17, or 20 with highlight;
        // at density 1.5 that becomes 25 (from 25.5) or 30.
        markerRadius *= density;
        return markerRadius;
    }

    /**
     * Set the image to use for single point markers.
     */
    public void setMapMarkerDrawable(Drawable markerDrawable) {
        // Affects only markers created after the call; existing markers keep their icons.
        this.markerDrawable = markerDrawable;
    }
}
