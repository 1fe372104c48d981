/*
 * Computes the limits and colours that a quantity editor reads for one position, using that
 * position, its article and its stock. It subscribes to article and stock observables. Each
 * article update recomputes the step, the deletable flag, the minimum, the maximum and the basket
 * quantity held outside this position. Each stock update only stores the stock, because stock
 * affects nothing but colour. After either update, every registered QuantityEditConfigObserver is
 * told the config changed. Step and deletable can be pinned by setters, and updateConfig reapplies
 * those pinned values on every later article update.
 */
package com.pelmeria.android.component.common.positionedit.quantityedit;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.component.common.stock.ButtonResourceUtil;
import com.pelmeria.android.component.common.stock.StockVisualizationStrategy;
import com.pelmeria.android.ifxcore.model.Observable;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.model.shop.quantity.Quantity;
import com.pelmeria.android.model.shop.stock.Stock;
import com.pelmeria.android.model.shop.stock.StockObserver;
import com.pelmeria.android.model.user.basket.Basket;
import com.pelmeria.android.model.user.lists.ListUtil;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.resources.article.Unit;
import com.pelmeria.android.util.ThemeUtil;
import com.pelmeria.ifxshop.R;

public class DefaultPositionQuantityEditConfig implements QuantityEditConfig, ArticleObserver, StockObserver {

    private Context _context;

    private Observable<QuantityEditConfigObserver> _observable;

    private Position _position;

    private Quantity _quantity;

    private boolean _deletable;

    private int _minValue;

    private int _maxValue;

    private Article _article;

    private Article.Observable _articleObservable;

    private Stock _stock;

    private Stock.Observable _stockObservable;

    private int _extraQuantity;

    private int _defaultColor;

    private final StockVisualizationStrategy _stockVisualizationStrategy;

    private int _step;

    private Integer _overrideStep;

    private Boolean _overrideDeletable;

    public DefaultPositionQuantityEditConfig(Context context, Position position, Article.Observable articleObservable, Stock.Observable stockObservable) {
        _context = context;
        _position = position;
        App app = App.getInstance();
        _quantity = new Quantity();
        _defaultColor = ThemeUtil.resolveAttributeColor(context, R.attr.positionEditDialogControlTextColor);
        _stockVisualizationStrategy = app.getComponentFactory().createStockVisualizationStrategy();
        // The observable is built before setArticle and setStock because registering with those
        // observables may deliver an update at once, and that path ends in notifyObservers, which
        // dereferences this field.
        _observable = new Observable<>(new Observable.Notifier<QuantityEditConfigObserver>() {
            @Override
            public void notifyObserver(QuantityEditConfigObserver observer, int what, Object data) {
                // The what and data arguments are ignored; every notification just hands this
                // config to the observer, which rereads whatever getters it needs.
                observer.onQuantityEditConfigUpdated(DefaultPositionQuantityEditConfig.this);
            }
        });
        setArticle(articleObservable);
        setStock(stockObservable);
    }

    public Quantity getQuantity() {
        return _quantity;
    }

    @Override
    public void addObserver(QuantityEditConfigObserver observer, boolean updateNow) {
        _observable.addObserver(observer);
        // Lets a new observer sync immediately instead of waiting for the next article or stock
        // update.
        if (updateNow) {
            observer.onQuantityEditConfigUpdated(this);
        }
    }

    @Override
    public void removeObserver(QuantityEditConfigObserver observer) {
        _observable.removeObserver(observer);
    }

    private void setArticle(Article.Observable articleObservable) {
        // Detaching from the previous observable first means a replaced source can no longer push
        // updates into this config.
        if (_articleObservable != null) {
            _articleObservable.removeObserver(this);
        }
        _articleObservable = articleObservable;
        if (articleObservable != null) {
            articleObservable.addObserver(this, true);
        }
    }

    private void setStock(Stock.Observable stockObservable) {
        if (_stockObservable != null) {
            _stockObservable.removeObserver(this);
        }
        _stockObservable = stockObservable;
        if (stockObservable != null) {
            stockObservable.addObserver(this, true);
        }
    }

    private void updateConfig() {
        Article article = _article;
        // Until the first article arrives nothing is computed, so the getters return zero or
        // false; overrides set earlier take effect on the first article update.
        if (article == null) {
            return;
        }
        App app = App.getInstance();
        Position position = _position;
        // A step pinned through setStep wins over the article's own quantity step, and the minimum
        // follows whichever step is chosen.
        int configStep = _overrideStep != null ? _overrideStep : article.getQuantityStep();
        boolean editingBasketItem = app.getBasket().contains(position.getId());
        // Step
        _step = configStep;
        // Deletable
        _deletable = _overrideDeletable != null ? _overrideDeletable : position.isDeletable();
        // Min
        _minValue = configStep;
        // Max
        int max = ListUtil.availableQuantityBeforeMaxPerOrderReached(article);
        // A position already in the basket already uses part of the per-order allowance, so its
        // own quantity is added back: with 10 still available and 4 of this position in the
        // basket, the maximum is 14.
        if (editingBasketItem) {
            max += position.getQuantity(); // + Current quantity (if it is already in the basket)
        }
        _maxValue = max;
        // Extra quantity
        Basket basket = App.getInstance().getBasket();
        int totalQuantity = basket.getTotalQuantity(position);
        // The basket total for this position minus the position's own share is what is held
        // elsewhere: a total of 7 with 4 from this position leaves 3, which getColor adds to every
        // candidate value.
        if (editingBasketItem) {
            totalQuantity -= position.getQuantity();
        }
        _extraQuantity = totalQuantity;
        notifyObservers();
    }

    @Override
    public void setStep(int step) {
        // Stored as an override so that later article updates keep it, then applied at once.
        _overrideStep = step;
        updateConfig();
    }

    @Override
    public int getStep() {
        return _step;
    }

    @Override
    public Unit getPackagingUnit() {
        // Only standard articles carry a packaging unit; any other article, or no article yet,
        // yields null, which the num-pad controller treats as a step of one.
        return _article instanceof StandardArticle ? ((StandardArticle) _article).getPackagingUnit() : null;
    }

    @Override
    public boolean isPackagingUnitVisible() {
        return App.getInstance().getConfigBool(R.bool.showPackagingUnitInPositionEditDialog);
    }

    @Override
    public boolean isDeletable() {
        return _deletable;
    }

    @Override
    public void setDeletable(boolean deletable) {
        // Kept as an override like the step, so article updates do not replace it with the
        // position's own flag.
        _overrideDeletable = deletable;
        updateConfig();
    }

    @Override
    public int getMinValue() {
        return _minValue;
    }

    @Override
    public int getMaxValue() {
        return _maxValue;
    }

    @Override
    public int getColor(int value) {
        int color;
        // The colour reflects the stock state for the value plus the quantity held elsewhere, so
        // choosing 5 with 3 held elsewhere is judged as 8; without stock data the theme's dialog
        // text colour is used.
        if (_stock != null) {
            int state = _stockVisualizationStrategy.getState(_stock, value + _extraQuantity);
            color = ButtonResourceUtil.getTextColor(_context, state);
        } else {
            color = _defaultColor;
        }
        return color;
    }

    @Override
    public String getText(int value) {
        return null;
    }

    @Override
    public void onArticleUpdated(Article article) {
        _article = article;
        updateConfig();
    }

    @Override
    public void onArticleUnavailable(int articleId, int state, int errorCode) {
        // Do nothing
    }

    @Override
    public void onStockUpdated(Stock stock) {
        // Stock only affects getColor, so the limits are not recomputed; observers are just told
        // to reread.
        _stock = stock;
        notifyObservers();
    }

    @Override
    public void onStockUnavailable(int stockId, int state, int errorCode) {
        // Do nothing
    }

    private void notifyObservers() {
        _observable.notifyObservers();
    }

}
