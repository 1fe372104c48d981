/*
 * Static helpers for measuring longitude spans and for enlarging a bounds rectangle while keeping
 * its longitudes in range.
 */
package com.pelmeria.clustermap;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class GeoBounds {

    private static double normalizeLongitude(double longitude) {
        // A single 360 shift, so inputs between -540 and 540 end up within -180 to 180.
        if (longitude < -180) {
            longitude += 360;
        } else if (longitude > 180) {
            longitude -= 360;
        }
        return longitude;
    }

    public static double longitudeSpan(LatLng ne, LatLng sw) {
        double result = ne.longitude - sw.longitude;
        // A negative difference means the span crosses the 180 meridian: ne -170 and sw 170 give
        // -340 + 360 = 20.
        if (result < 0) {
            result += 360;
        }
        return Math.abs(result);
    }

    public static double boundsWidth(LatLngBounds bounds) {
        return longitudeSpan(bounds.northeast, bounds.southwest);
    }

    public static LatLngBounds expandBounds(LatLngBounds llb, double expandSize, double widthExpandSize) {
        LatLng ne = new LatLng(llb.northeast.latitude + expandSize, normalizeLongitude(llb.northeast.longitude
                + widthExpandSize));
        LatLng sw = new LatLng(llb.southwest.latitude - expandSize, normalizeLongitude(llb.southwest.longitude
                - widthExpandSize));
        return new LatLngBounds(sw, ne);
    }

}
