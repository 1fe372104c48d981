/*
 * Resource model for one article's detail page, identified by a 32-bit ident built from the
 * article id. It is fetched through the app's resource model manager, and it exposes images, cell
 * groups, URL and fields from the loaded resource. Each instance lazily creates one Observable.
 * State changes reported by the base model go through that Observable to ArticleDetailObserver
 * callbacks, which receive either the updated model or the article id with state and error code.
 */
package com.pelmeria.android.model.shop.articledetail;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.article.ArticleDetailFields;
import com.pelmeria.android.resources.page.CellGroup;

public class ArticleDetail extends ResourceModel<com.pelmeria.android.resources.article.ArticleDetail> {

    // Members

    private Observable _observable;

    public ArticleDetail() {
    }    
    
    /**
     * Registers with the app-wide model manager under a 32-bit ident of the article id, so
     * getArticleId can read the id back.
     */
    public ArticleDetail(int articleId) {
        super(6, new Ident32(articleId), App.getInstance().getResourceModelManager());
    }

    public int getArticleId() {
        // Throws ClassCastException if the model was built with an id that is not an Ident32.
        return ((Ident32)getId()).getId32();
    }

    public int[] getImageIds() {
        return getInstance().getImageIds();
    }

    public CellGroup[] getCellGroups() {
        return getInstance().getCellGroups();
    }

    public String getUrl() {
        return getInstance().getUrl();
    }

    /**
     * Asks the manager for the model under ARTICLE_DETAIL and returns its observable, not the
     * model itself. The manager decides whether an existing model is reused.
     */
    public static Observable load(int articleId) {

        ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
        ArticleDetail articleDetail = (ArticleDetail)modelManager.getModel(ResourceId.ARTICLE_DETAIL, new Ident32(articleId));

        return articleDetail.getObservable();
    }

    public static Observable load(int articleId, ArticleDetailObserver observer) {

        Observable observable = load(articleId);
        // Passes true for notifyNow, so callers of this overload always register with that flag
        // set.
        observable.addObserver(observer, true);
        return observable;
    }

    public Observable getObservable() {

        // Created on first use and then reused, so observers added through any path share one
        // list.
        if (_observable == null) {
            _observable = new Observable(this);
        }

        return _observable;
    }


    public ArticleDetailFields getFields() {
        return getInstance().getFields();
    }

    public void addObserver(ArticleDetailObserver observer, boolean notifyNow) {

        Observable observable = getObservable();
        observable.addObserver(observer, notifyNow);
    }

    public void removeObserver(ArticleDetailObserver observer) {

        Observable observable = getObservable();
        observable.removeObserver(observer);
    }

    @Override
    protected void onStateChanged(ResourceModelState state) {
        // Every state change reported by the base model is forwarded to the registered observers.
        getObservable().notifyOnStateChanged(state);
    }


    /**
     * Non-static inner class, so each Observable holds a reference to its ArticleDetail.
     */
    public class Observable extends ResourceModelObservable<ArticleDetail, ArticleDetailObserver> {

        public Observable(ArticleDetail articleDetail) {
            super(articleDetail);
        }

        @Override
        public void notifyModelUpdated(ArticleDetailObserver observer, ArticleDetail articleDetail) {
            observer.onArticleDetailUpdated(articleDetail);
        }

        @Override
        public void notifyModelUnavailable(ArticleDetailObserver observer, Ident id, int state, int errorCode) {

            // Turns the ident back into a plain article id, so observers get an int even when no
            // model data is available.
            int articleId = ((Ident32)id).getId32();
            observer.onArticleDetailUnavailable(articleId, state, errorCode);
        }
    }
}
