/*
 * Shows the articles of one article group so the user can choose one for a configurator slot.
 * setArticleGroup installs a cell factory that builds ArticleSelectionCell rows tied to the slot.
 * It then observes the group, and each update refreshes the adapter's list and the title. Row taps
 * go to CatalogOnItemClickListener.
 */
package com.pelmeria.android.component.articleconfigurator;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.articleconfigurator.cells.ArticleSelectionCell;
import com.pelmeria.android.component.catalog.CatalogOnItemClickListener;
import com.pelmeria.android.component.catalog.tableviewcells.CatalogCellAdapter;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellConfiguration;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.component.common.tableviewcells.CellFactoryBase;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleGroup;
import com.pelmeria.android.model.shop.article.ArticleGroupObserver;
import com.pelmeria.android.model.user.position.ConfigArticlePositionSlot;
import com.pelmeria.ifxshop.R;

public class ArticleGroupController extends ViewController implements ArticleGroupObserver {

    private ListView _listView;
    private CatalogCellAdapter _adapter;
    private ArticleGroup.Observable _articleGroupObservable;
    private ConfigArticlePositionSlot _slot;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.list_view, null);
        _listView = (ListView) view.findViewById(R.id.list);
        _adapter = new CatalogCellAdapter(getApp(), getContext());
        _listView.setAdapter(_adapter);
        _listView.setOnItemClickListener(new CatalogOnItemClickListener(this));
        return view;
    }

    /**
     * Requires onCreateView to have run, because it uses the adapter created there. It stops
     * observing any previous group so updates from that group no longer reach this screen.
     */
    public void setArticleGroup(ArticleGroup.Observable articleGroupObservable, ConfigArticlePositionSlot slot) {
        if (_articleGroupObservable != null) {
            _articleGroupObservable.removeObserver(this);
        }
        _articleGroupObservable = articleGroupObservable;
        _slot = slot;

        final CellConfiguration config = new CellConfiguration();
        // Every view type gets the same cell type. All cells share one CellConfiguration, and each
        // reads _slot when it is created.
        CellFactory cellFactory = new CellFactoryBase() {
            @SuppressLint("InflateParams")
            @Override
            public Cell createCell(int viewType) {
                return new ArticleSelectionCell(getContext(), getNavigationController(), config, _slot);
            }
        };
        _adapter.setCellFactory(cellFactory);
        articleGroupObservable.addObserver(this, true);
    }

    @Override
    public void onArticleGroupUpdated(ArticleGroup articleGroup) {
        // Each update replaces the whole list and the title with the group's current data.
        EntityList<Article> articleList = articleGroup.getArticleList();
        _adapter.setEntityList(articleList);
        setTitle(articleGroup.getName());
    }

    /**
     * Unavailability is ignored; the list keeps whatever it showed last.
     */
    @Override
    public void onArticleGroupUnavailable(int id, int state, int error) {

    }

}
