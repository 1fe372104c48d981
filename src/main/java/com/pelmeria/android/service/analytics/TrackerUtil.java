/*
 * Static helper that turns a ListType value into the DefaultTrackCategory used for tracking; the
 * private constructor keeps it from being instantiated.
 */
package com.pelmeria.android.service.analytics;

import android.util.Log;

import com.pelmeria.android.component.common.positionlists.ListType;

class TrackerUtil {

    private TrackerUtil() {
    }

    // maps a list type value to its tracking category, null if there is none
    static TrackCategory getListCategory(int listType) {
        TrackCategory result = null;
        // Case labels must be compile-time constants, so each ListType value used here is one, and
        // two equal values would not compile.
        switch (listType) {
            case ListType.ARTICLE_DETAIL:
                result = DefaultTrackCategory.ArticleDetail;
                break;
            case ListType.BASKET:
                result = DefaultTrackCategory.Basket;
                break;
            case ListType.FAVORITE:
                result = DefaultTrackCategory.Favorites;
                break;
            case ListType.SHOPPING_LIST:
                result = DefaultTrackCategory.Lists;
                break;
            case ListType.CATALOG:
                result = DefaultTrackCategory.Department;
                break;
            case ListType.ORDER:
                result = DefaultTrackCategory.Orders;
                break;
            case ListType.SEARCH:
                result = DefaultTrackCategory.Search;
                break;
            // Any value not listed here logs an error and yields null, so callers must check the
            // result before tracking with it.
            default:
                Log.e("IFXShop", "don't know how to map list type [" + listType + "] to a "
                        + "tracking category");
        }

        return result;
    }
}
