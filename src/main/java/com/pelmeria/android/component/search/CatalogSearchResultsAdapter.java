/*
 * Catalog cell adapter that passes the department ids under resource 5 and the article ids under
 * resource 2 of a CatalogSearchResult to setData, using cells from the app's catalog cell factory
 * that carry the given tracking info.
 */
package com.pelmeria.android.component.search;

import android.app.Activity;

import com.pelmeria.android.App;
import com.pelmeria.android.component.catalog.tableviewcells.CatalogCellAdapter;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;

/**
 * Component adapter to use as list adapter in the SearchViewController
 *
 */
public class CatalogSearchResultsAdapter extends CatalogCellAdapter {

    public CatalogSearchResultsAdapter(App app, Activity context, EventHandler eventHandler, int listType,
            TrackCategory trackCategory, TrackContext trackContext) {

        super(app, context);

        CellFactory cellFactory = app.getComponentFactory().createCatalogCellFactory(context,
                eventHandler);
        cellFactory.setTrackInfo(trackCategory, trackContext);
        setCellFactory(cellFactory);

    }

    public void setSearchResult(CatalogSearchResult result) {
        // A null result, which the engine reports on reset, gives two empty arrays, and getIds
        // also returns an empty array for a missing key, so setData never receives null.
        int departmentIds[] = (result != null) ? result.getIds(5) : new int[0];
        int articleIds[] = (result != null) ? result.getIds(2) : new int[0];
        setData(departmentIds, articleIds);
    }
}
