/*
 * Models a sellable article resource and is the entry point for loading it and its related data.
 * The static load methods ask the app's resource model manager for one or more articles by id and
 * return their observables. Each observable reports updates or unavailability to ArticleObserver,
 * and it can start price, stock and detail loads for the model it currently holds. The component
 * factory creates the price and stock loaders on first use. When a new model replaces a previous
 * one, adoptObservers carries these loaders over together with the observable, so existing
 * subscribers stay attached.
 */
package com.pelmeria.android.model.shop.article;

import com.pelmeria.android.App;
import com.pelmeria.android.component.common.ImageSize;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.ifxcore.model.ResourceModelsLoad;
import com.pelmeria.android.model.shop.articledetail.ArticleDetail;
import com.pelmeria.android.model.shop.articledetail.ArticleDetailObserver;
import com.pelmeria.android.model.shop.icon.Icon;
import com.pelmeria.android.model.shop.icon.IconObserver;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.shop.price.PriceLoader;
import com.pelmeria.android.model.shop.price.PriceObserver;
import com.pelmeria.android.model.shop.stock.Stock;
import com.pelmeria.android.model.shop.stock.StockLoader;
import com.pelmeria.android.model.shop.stock.StockLoaderType;
import com.pelmeria.android.model.shop.stock.StockObserver;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.article.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a sellable article.
 *
 */
public class Article extends ResourceModel<com.pelmeria.android.resources.article.Article> {
    private Observable _observable;
    private PriceLoader _priceLoader;
    private StockLoader _stockLoader;

    public int getArticleId() {
        // The Ident's are 32bit Integers in this app.
        return ((Ident32)getId()).getId32();
    }

    /**
     * Loads the Article synchronously through the resource model manager.
     * @param articleId The id of the requested article
     * @return The loaded article
     */
    public static Article loadSynchronously(int articleId) {
        ResourceModelManager resourceModelManager = App.getInstance().getResourceModelManager();
        return (Article) resourceModelManager.getModelSynchronously(ResourceId.ARTICLE, new Ident32(articleId));
    }

    /**
     * Loads the Article through the resource model manager. Get the returned Observable to be
     * notified about Article updates.
     * @param articleId The id of the requested article
     * @return The Observable of the requested Article
     */
    public static Observable load(int articleId) {
        ResourceModelManager resourceModelManager = App.getInstance().getResourceModelManager();
        Article article = (Article) resourceModelManager.getModel(ResourceId.ARTICLE, new Ident32(articleId));
        return article.getObservable();
    }

    /**
     * Loads the Article through the resource model manager.
     * @param articleId The id of the requested article
     * @param observer You will get notified on this observer about the Article.
     */
    public static void load(int articleId, ArticleObserver observer) {
        load(articleId).addObserver(observer, true);
    }

    /**
     * Loads the Articles through the resource model manager.
     * @param articleIds The ids of the requested articles
     * @return The Observables of the requested Articles.
     */
    public static List<Observable> load(int[] articleIds) {
        // One observable is collected for each model the batch load returns, in the order
        // getModels yields them.
        ArrayList<Observable> observables = new ArrayList<Observable>();
        ResourceModelsLoad<Article> articleLoad = loadInternal(articleIds);
        List<Article> articles = articleLoad.getModels();
        for (Article article : articles) {
            observables.add(article.getObservable());
        }

        return observables;
    }

    private static ResourceModelsLoad<Article> loadInternal(int[] articleIds) {
        ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
        // Ident32.from converts the int ids into identifiers. The cast through the raw type lets
        // the manager's generic result be viewed as a load of Article.
        List<Ident> ids = Ident32.from(articleIds);
        return (ResourceModelsLoad<Article>) (ResourceModelsLoad) modelManager.getModels(ResourceId.ARTICLE, ids);
    }

    /**
     * Adds no behavior of its own; ConfigArticle overrides it to narrow the type to the
     * configurable article resource.
     */
    @Override
    public com.pelmeria.android.resources.article.Article getInstance() {
        return super.getInstance();
    }

    public String getName() {
        return getInstance().getName();
    }
    public String getDescription() {
        return getInstance().getDescription();
    }
    public boolean isLocked() {
        return getInstance().isLocked();
    }
    /**
     * The per-article limit is capped by the app-wide config value. For example, an article limit
     * of 20 with a config value of 10 returns 10, while a limit of 5 returns 5.
     */
    public int getMaximumPerOrder() {
        int perOrder = getInstance().getMaximumPerOrder();
        int configAmount = App.getInstance().getConfigInt(com.pelmeria.ifxshop.R.integer.maximumPerOrder);

        perOrder = Math.min(perOrder, configAmount);

        return perOrder;
    }
    public String getNumber() {
        return getInstance().getNumber();
    }
    public Integer getParentDepartmentId() {
        return getInstance().getParentDepartmentId();
    }
    /**
     * Reads the quantity of the sales unit, so this depends on getSalesUnit returning a non-null
     * unit.
     */
    public int getQuantityStep() {
        return getSalesUnit().getQuantity();
    }
    public Unit getSalesUnit() {
        return getInstance().getSalesUnit();
    }
    public String getBaseUnit() {
        return getInstance().getBaseUnit();
    }
    public Integer getIconId() {
        return getInstance().getIconId();
    }

    public Price.Observable loadPrice(PriceObserver priceObserver) {
        return getPriceLoader().loadPrice(priceObserver);
    }

    public Price.Observable loadPrice() {
        return getPriceLoader().loadPrice();
    }

    /**
     * Unlike loadPrice, which hands the observer to the price loader, this registers the observer
     * itself with notifyNow true and then returns the observable.
     */
    public Stock.Observable loadStock(StockObserver stockObserver) {
        Stock.Observable observable = getStockLoader().loadStock();
        observable.addObserver(stockObserver, true);
        return observable;
    }
    public Stock.Observable loadStock() {
        return getStockLoader().loadStock();
    }
    public ArticleDetail.Observable loadArticleDetail(ArticleDetailObserver articleObserver) {
        return ArticleDetail.load(this.getArticleId(), articleObserver);
    }

    /**
     * Returns null when the article has no icon id, so callers have to handle a null observable;
     * otherwise the icon load starts for the given size.
     */
    public Icon.Observable loadIcon(ImageSize imageSize, IconObserver iconObserver) {
        Integer id = getInstance().getIconId();
        return
                id != null?
                        Icon.load(id.intValue(), imageSize, iconObserver) :
                        null
                ;
    }

    /**
     * Besides dispatching notices, this observable lets callers start price, stock and detail
     * loads on whichever model it currently holds. adoptObservers keeps that model current through
     * setModel.
     */
    public static class Observable extends ResourceModelObservable<Article, ArticleObserver> {
        public Observable(Article resourceModel) {
            super(resourceModel);
        }

        public int getArticleId() {
            return ((Ident32) getId()).getId32();
        }

        @Override
        public void notifyModelUpdated(ArticleObserver observer, Article arg1) {
            observer.onArticleUpdated(arg1);
        }

        /**
         * Unavailability passes the id, state and error instead of a model. The id is cast to
         * Ident32 in the same way as the model identifier.
         */
        @Override
        public void notifyModelUnavailable(ArticleObserver observer, Ident id, int state, int error) {
            int articleId = ((Ident32) id).getId32();
            observer.onArticleUnavailable(articleId, state, error);
        }

        public Price.Observable loadPrice(PriceObserver priceObserver) {
            return getUnsafeModel().loadPrice(priceObserver);
        }

        public Price.Observable loadPrice() {
            return getUnsafeModel().loadPrice();
        }

        public Stock.Observable loadStock(StockObserver stockObserver) {
            return getUnsafeModel().loadStock(stockObserver);
        }

        public Stock.Observable loadStock() {
            return getUnsafeModel().loadStock();
        }

        public ArticleDetail.Observable loadArticleDetail(ArticleDetailObserver articleObserver) {
            return getUnsafeModel().loadArticleDetail(articleObserver);
        }
    }

    public Observable getObservable() {
        if(_observable == null) {
            _observable = new Observable(this);
        }
        return _observable;
    }

    public void addObserver(ArticleObserver observer, boolean notifyNow) {
        getObservable().addObserver(observer, notifyNow);
    }

    public void removeObserver(ArticleObserver observer) {
        getObservable().removeObserver(observer);
    }

    /**
     * Receives the model being replaced, which must be an Article or the cast fails. After the
     * superclass step, it reuses the previous observable and points it at this model. It also
     * takes over the previous, possibly null, price and stock loaders, so existing observers and
     * loaders carry over to the new model.
     */
    @Override
    public synchronized void adoptObservers(ResourceModel<?> previousState) {
        super.adoptObservers(previousState);
        Article previous= (Article)previousState;
        _observable = previous.getObservable();
        _observable.setModel(this);
        _priceLoader = previous._priceLoader;
        _stockLoader = previous._stockLoader;
    }

    @Override
    protected void onStateChanged(ResourceModelState resourceModelState) {
        // Every state, available or not, is forwarded, so notifyModelUnavailable can reach
        // observers.
        getObservable().notifyOnStateChanged(resourceModelState);


    }

    /**
     * Synchronized so at most one loader is created per article instance, even when several
     * threads call it. The loader is bound to this article's id.
     */
    public synchronized PriceLoader getPriceLoader(){
        if(_priceLoader == null) {
            _priceLoader = App.getInstance().getComponentFactory().createPriceLoader(getArticleId());
        }
        return _priceLoader;
    }

    /**
     * Same pattern as getPriceLoader; the stock loader always uses the DEFAULT loader type.
     */
    public synchronized StockLoader getStockLoader() {
        if(_stockLoader== null) {
            _stockLoader = App.getInstance().getComponentFactory().createStockLoader(getArticleId(), StockLoaderType.DEFAULT);
        }
        return _stockLoader;
    }
}
