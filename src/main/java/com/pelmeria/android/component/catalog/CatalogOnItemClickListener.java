/*
 * Turns a click on a catalog list row into an open event for the clicked model and hands it to the
 * EventHandler. The track context comes from the adapter's cell factory when the list is backed by
 * a CatalogCellAdapter, otherwise from this listener, which defaults to the assortment context.
 * Standard articles, unlocked config articles and departments each get their own event type;
 * locked config articles and any other item type only produce a warning log.
 */
package com.pelmeria.android.component.catalog;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.pelmeria.android.common.lists.ListViewUtil;
import com.pelmeria.android.component.articleconfigurator.event.OpenConfigArticleEvent;
import com.pelmeria.android.component.catalog.event.OpenArticleEvent;
import com.pelmeria.android.component.catalog.event.OpenDepartmentEvent;
import com.pelmeria.android.component.catalog.tableviewcells.CatalogCellAdapter;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.ConfigArticle;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.analytics.TrackContext;

public class CatalogOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    private TrackContext _trackContext;
    private EventHandler _eventHandler;


    public CatalogOnItemClickListener(EventHandler eventHandler) {
        _trackContext = DefaultTrackContext.Assortment;
        _eventHandler = eventHandler;
    }

    public CatalogOnItemClickListener(EventHandler eventHandler, TrackContext trackContext) {
        _trackContext = trackContext;
        _eventHandler = eventHandler;
    }

    @Override public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The adapter is obtained through ListViewUtil rather than parent.getAdapter().
        ListAdapter adapter = ListViewUtil.getAdapter(parent);
        TrackContext trackContext;

        if (adapter instanceof CatalogCellAdapter) {
            trackContext = ((CatalogCellAdapter)adapter).getCellFactory().getTrackContext();
        } else {
            trackContext = _trackContext;
        }

        Object item = parent.getItemAtPosition(position);

        if (item instanceof StandardArticle) {
            StandardArticle article = (StandardArticle)item;
            OpenArticleEvent event = new OpenArticleEvent(article);
            event.setTrackContext(trackContext);

            _eventHandler.handleEvent(event);
        } else if (item instanceof ConfigArticle) {
            ConfigArticle configArticle = (ConfigArticle)item;

            // A locked config article is not opened; the click is only logged.
            if (!configArticle.isLocked()) {
                OpenConfigArticleEvent event = new OpenConfigArticleEvent(configArticle);
                event.setTrackContext(trackContext);

                _eventHandler.handleEvent(event);
            } else {
                Log.w("IFXShop", "CatalogOnItemClickListener.onItemClick(): config article is locked");
            }
        } else if (item instanceof Department) {
            Department department = (Department)item;
            OpenDepartmentEvent event = new OpenDepartmentEvent(department);
            event.setTrackContext(trackContext);

            _eventHandler.handleEvent(event);
        } else {
            Log.w("IFXShop", "CatalogOnItemClickListener.onItemClick(): Unsupported model: " + item);
        }
    }

    public TrackContext getTrackContext() {
        return _trackContext;
    }

    public void setTrackContext(TrackContext trackContext) {
        _trackContext = trackContext;
    }
}
