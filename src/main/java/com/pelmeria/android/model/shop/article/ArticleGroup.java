/*
 * Models an article group resource whose article list a subclass fills through loadArticles.
 * Groups are fetched by id, one at a time or in batches, from the app's resource model manager.
 * Callers subscribe through a lazily created Observable, which reports updates and unavailability
 * to ArticleGroupObserver. The article list is built on the first call to getArticleList. When the
 * model becomes available, an existing list is filled again, and with lazy loading off a list that
 * does not yet exist is built at that point.
 */
package com.pelmeria.android.model.shop.article;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.ifxcore.model.ResourceModelsLoad;
import com.pelmeria.android.model.entitylist.ResourceModelEntityList;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.article.ArticleGroupFields;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of Articles; subclasses decide how the articles are loaded.
 *
 */
public abstract class ArticleGroup extends ResourceModel<com.pelmeria.android.resources.article.ArticleGroup> {
    private static final boolean LOG_DEBUG = false;

    /**
     * When true, the article list stays unbuilt until getArticleList is first called. When false,
     * onStateChanged builds the list as soon as the group becomes available.
     */
    private static boolean LAZY_LOADING = true;
    private Observable _observable;
    private ResourceModelEntityList<Article> _articleList;

    public static class Observable extends ResourceModelObservable<ArticleGroup, ArticleGroupObserver> {
        public Observable(ArticleGroup resourceModel) {
            super(resourceModel);
        }
        @Override
        public void notifyModelUpdated(ArticleGroupObserver observer, ArticleGroup arg1) {
            observer.onArticleGroupUpdated(arg1);
        }

        @Override
        public void notifyModelUnavailable(ArticleGroupObserver observer, Ident id, int state, int error) {
            int articleGroupId = ((Ident32)id).getId32();
            observer.onArticleGroupUnavailable(articleGroupId, state, error);
        }
    }


    public static Observable load(int articleGroupId) {
        ResourceModelManager resourceModelManager = App.getInstance().getResourceModelManager();
        ArticleGroup article = (ArticleGroup) resourceModelManager.getModel(ResourceId.ARTICLE_GROUP, new Ident32(articleGroupId));
        return article.getObservable();
    }


    /**
     * Performs the same lookup as load(int) and then adds the observer with notifyNow true. The
     * observable is returned so the caller can later remove the observer from it.
     */
    public static Observable load(int articleGroupId, ArticleGroupObserver observer) {
        Observable observable = ArticleGroup.load(articleGroupId);
        observable.addObserver(observer, true);
        return observable;
    }

    public static List<Observable> load(int[] articleGroupIds) {
        ArrayList<Observable> observables = new ArrayList<Observable>();
        ResourceModelsLoad<ArticleGroup> articleGroupLoad = loadInternal(articleGroupIds);
        for(ArticleGroup articleGroup : articleGroupLoad.getModels()) {
            observables.add(articleGroup.getObservable());
        }
        return observables;
    }

    /**
     * Builds one Ident32 per id in input order, passing duplicates through as given. The raw-type
     * cast views the manager's result as a load of ArticleGroup.
     */
    private static ResourceModelsLoad<ArticleGroup> loadInternal(int[] articleGroupIds) {
        ResourceModelManager resourceModelManager = App.getInstance().getResourceModelManager();
        int count = articleGroupIds.length;
        ArrayList<Ident> idPairs = new ArrayList<Ident>(count);
        for(int i=0; i< count ; i++) {
            idPairs.add(new Ident32(articleGroupIds[i]));
        }
        return (ResourceModelsLoad<ArticleGroup>) (ResourceModelsLoad) resourceModelManager.getModels(ResourceId.ARTICLE_GROUP, idPairs);
    }

    @Override
    public com.pelmeria.android.resources.article.ArticleGroup getInstance() {
        return super.getInstance();
    }

    public String getName() {
        return getInstance().getName();
    }

    /**
     * The field is assigned before loadArticles runs. A subclass that calls getArticleList again
     * while loading therefore gets the same list instead of creating a second one.
     */
    public ResourceModelEntityList<Article> getArticleList() {
        if(_articleList == null) {
            _articleList = new ResourceModelEntityList<Article>();
            loadArticles(_articleList);
        }
        return _articleList;
    }
    protected abstract void loadArticles(ResourceModelEntityList<Article> articles);

    public ArticleGroupFields getFields() {
        return getInstance().getFields();
    }

    public Observable getObservable() {
        if(_observable == null) {
            _observable = new Observable(this);
        }
        return _observable;
    }
    public void addObserver(ArticleGroupObserver observer, boolean notifyNow) {
        getObservable().addObserver(observer, notifyNow);
    }

    public void removeObserver(ArticleGroupObserver observer) {
        getObservable().removeObserver(observer);
    }


    /**
     * The article list is refilled or built before observers are notified, so it has already been
     * updated when their callbacks run. The existing list object is reused, which keeps references
     * held by callers valid.
     */
    @Override
    protected void onStateChanged(ResourceModelState resourceModelState) {
        if(resourceModelState.isAvailable()) {
            if(_articleList == null && LAZY_LOADING == false) {
                getArticleList();
            } else if(_articleList != null) {
                loadArticles(_articleList);
            }
        }

        getObservable().notifyOnStateChanged(resourceModelState);
    }
}
