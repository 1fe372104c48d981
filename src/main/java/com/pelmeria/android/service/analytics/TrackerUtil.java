package com.pelmeria.android.service.analytics;

import android.util.Log;

/**
 * Helpers for analytics tracking; not instantiable.
 */
class TrackerUtil {

    private TrackerUtil() {
    }

    // maps a list type value to its tracking category, null if there is none
    static TrackCategory getListCategory(int listType) {
        TrackCategory result = null;
        // Each listed value is a power of two, so matching is exact; combined values fall to the
        // default, log an error, and get null.
        switch (listType) {
            case 1:
                result = DefaultTrackCategory.ArticleDetail;
                break;
            case 2:
                result = DefaultTrackCategory.Basket;
                break;
            case 8:
                result = DefaultTrackCategory.Favorites;
                break;
            case 256:
                result = DefaultTrackCategory.Lists;
                break;
            case 4:
                result = DefaultTrackCategory.Department;
                break;
            case 16:
                result = DefaultTrackCategory.Orders;
                break;
            case 128:
                result = DefaultTrackCategory.Search;
                break;
            default:
                Log.e("IFXShop", "don't know how to map list type [" + listType + "] to a "
                        + "tracking category");
        }

        return result;
    }
}
