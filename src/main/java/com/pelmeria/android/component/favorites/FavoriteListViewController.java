/*
 * Screen controller that lists the user's favorite articles. onCreateView builds a catalog cell
 * factory tagged with Favorites tracking, wires it into a CatalogCellAdapter on the list, then
 * registers itself as an observer of the user's favorite list. Each onFavoriteListUpdated then
 * pushes the list's article ids into that adapter. Taps go to a catalog click listener and long
 * presses to one made by the component factory.
 */
package com.pelmeria.android.component.favorites;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmeria.android.ComponentFactory;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.catalog.CatalogOnItemClickListener;
import com.pelmeria.android.component.catalog.tableviewcells.CatalogCellAdapter;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.model.user.favoritelist.FavoriteList;
import com.pelmeria.android.model.user.favoritelist.FavoriteListObserver;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.ifxshop.R;

public class FavoriteListViewController extends ViewController implements FavoriteListObserver, AdapterView.OnItemClickListener {
    private final static boolean LOG_DEBUG = false;

    private CatalogCellAdapter _adapter;

    @Override
    public String getTitle() {
        return getContext().getString(R.string.favorites);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.list_view, null);

        ListView listView = (ListView) view.findViewById(R.id.list);

        CellFactory cellFactory = getApp().getComponentFactory().createCatalogCellFactory(getActivity(), this);
        cellFactory.setListType(8);
        cellFactory.setTrackInfo(DefaultTrackCategory.Favorites, DefaultTrackContext.Favorites);

        _adapter = new CatalogCellAdapter(getApp(), getContext());
        _adapter.setCellFactory(cellFactory);

        listView.setAdapter(_adapter);
        listView.setOnItemClickListener(this);
        ComponentFactory componentFactory = getApp().getComponentFactory();
        listView.setOnItemLongClickListener(componentFactory.createArticleLongClickListener(getContext()));

        // Registered last, after _adapter is assigned, so an update delivered during or after
        // registration finds the adapter set; onFavoriteListUpdated dereferences it without a null
        // check.
        getApp().getUser_2().getFavoriteList().addObserver(this, true);

        return view;
    }

    @Override
    public void onAppear() {
        // The Favorites app view is tracked each time the screen appears, before the base class
        // handles the appearance.
        getApp().getTracker().trackAppView(DefaultTrackCategory.Favorites, DefaultTrackContext.Favorites);

        super.onAppear();
    }

    @Override
    public void onFavoriteListUpdated(FavoriteList favoriteList) {
        // Each update passes an empty int array as the first argument and the favorite list's
        // current article ids as the second.
        _adapter.setData(new int[0], favoriteList.getArticleIds());
    }

    @Override
    public boolean handleEvent(Event event) {
        return super.handleEvent(event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A new listener is built for every tap with the Favorites tracking context and is given
        // the same arguments, so no click state carries over between taps.
        CatalogOnItemClickListener listener = new CatalogOnItemClickListener(this, DefaultTrackContext.Favorites);
        listener.onItemClick(parent, view, position, id);
    }
}
