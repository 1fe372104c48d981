/*
 * Shared base for article buttons. It keeps the context, the parent container and the strategies
 * used for stock display and click handling. The constructor makes the button the click listener
 * of the parent, so subclasses only implement onClick. The stock strategy is created lazily from
 * the app's component factory unless one was set first.
 */
package com.pelmeria.android.component.catalog.tableviewcells.articlebutton;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelmeria.android.App;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.ArticleButtonClickStrategy;
import com.pelmeria.android.component.common.stock.StockVisualizationStrategy;

public abstract class ArticleButtonBase implements ArticleButton, View.OnClickListener {

    protected static final boolean LOG_DEBUG = false;
    protected Context _context;

    protected StockVisualizationStrategy _stockStrategy;
    protected ArticleButtonClickStrategy _clickStrategy;
    protected ViewGroup _parent;

    public ArticleButtonBase(Context context, ViewGroup parent) {
        super();
        _context = context;
        _parent = parent;
        // Taps anywhere on the container reach this object's onClick, not only taps on an inner
        // button. parent must be non-null here.
        parent.setOnClickListener(this);
    }

    protected Context getContext() {
        return _context;
    }

    protected App getApp() {
        return App.getInstance();
    }

    protected StockVisualizationStrategy getStockVisualizationStrategy() {
        // A strategy set through the setter beforehand is kept. Setting null makes the next call
        // create one from the factory again.
        if (_stockStrategy == null) {
            _stockStrategy = App.getInstance().getComponentFactory().createStockVisualizationStrategy();
        }
        return _stockStrategy;
    }

    public void setStockVisualizationStrategy(StockVisualizationStrategy strategy) {
        _stockStrategy = strategy;
    }

    public ArticleButtonClickStrategy getClickStrategy() {
        return _clickStrategy;
    }

    @Override
    public void setClickStrategy(ArticleButtonClickStrategy clickStrategy) {
        _clickStrategy = clickStrategy;
    }

    protected void setEnabled(boolean enabled) {
        _parent.setEnabled(enabled);
    }
}
