/*
 * Shows delivery and pickup availability for one article as a list row and opens the availability
 * screen when tapped. The view and its look are delegated to an ArticleAvailabilityStrategy from
 * the component factory, while this item only observes the article and its stock. Every article
 * update creates a fresh stock loader and subscribes to its result. Either stock outcome, found or
 * unavailable, marks the stock as loaded so the strategy can draw.
 */
package com.pelmeria.android.component.catalog.articledetail;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.catalog.event.OpenAvailabilityEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.model.shop.stock.Stock;
import com.pelmeria.android.model.shop.stock.StockLoader;
import com.pelmeria.android.model.shop.stock.StockLoaderType;
import com.pelmeria.android.model.shop.stock.StockObserver;
import com.pelmeria.android.service.analytics.TrackContext;

public class ArticleAvailabilityItem extends ListItem implements ArticleObserver, StockObserver {

    protected EventHandler _eventHandler;
    protected TrackContext _trackContext;
    protected ViewController _viewController;
    protected Article _article;
    protected ArticleAvailabilityStrategy _strategy;

    protected boolean _stockLoaded;
    protected Stock _stock;
    private StockLoader _stockLoader;
    
    public ArticleAvailabilityItem(Context context, EventHandler eventHandler,
                                   ViewController viewController, Article article, TrackContext trackContext) {
        super(context);
        _article = article;
        _eventHandler = eventHandler;
        _viewController = viewController;
        _trackContext = trackContext;
        
        _strategy = getApp().getComponentFactory().createArticleAvailabilityStrategy(_context);
        _view = _strategy.createView();

        // Observe the article; onArticleUpdated() starts loading the stock.
        _article.addObserver(this, true);
    }

    /**
     * Delegates to the strategy, whose answer depends on the article and stock passed in its last
     * updateView(); until stock has been handed over it reports false.
     */
    @Override
    public boolean isEnabled() {
        return _strategy.isEnabled();
    }

    /**
     * Locked articles do not open the availability screen; the event carries this row's view and
     * the tracking context.
     */
    @Override
    protected void onClick() {
        if(!_article.isLocked()) {
            int articleId = _article.getArticleId();
            OpenAvailabilityEvent event = new OpenAvailabilityEvent(articleId, _view);
            event.setTrackContext(_trackContext);
            _eventHandler.handleEvent(event);
        }
    }

    /**
     * Redraws with the current data first, which does nothing until stock has loaded, then starts
     * a new stock load that replaces the previous loader.
     */
    @Override
    public void onArticleUpdated(Article article) {
        updateView();
        loadStock(article);
    }

    @Override
    public void onArticleUnavailable(int articleId, int state, int errorCode) {
    }

    @Override
    public void onStockUpdated(Stock stock) {
        _stockLoaded = true;
        _stock = stock;
        updateView();
    }

    /**
     * A failure still counts as loaded so the strategy can render. _stock keeps its previous
     * value, which is null if no stock ever arrived, and that produces the unknown status.
     */
    @Override
    public void onStockUnavailable(int articleId, int state, int errorCode) {
        _stockLoaded = true;
        updateView();
    }

    protected void loadStock(Article article) {
        int articleId = article.getArticleId();
        _stockLoader = App.getInstance().getComponentFactory().
            createStockLoader(articleId, StockLoaderType.ARTICLE_DETAIL);
        _stockLoader.loadStock().addObserver(this, true);
    }

    /**
     * Holds back drawing until the first stock result, so the row does not show an unknown status
     * while that first load is pending.
     */
    protected void updateView() {
        if(_stockLoaded) {
            _strategy.updateView(_view, _article, _stock);
        }
    }
}
