/*
 * Wraps a news group resource as a resource model whose title, fields and news entry ids come from
 * the loaded instance. Static load methods look the group up in the app's resource model manager
 * under an Ident32 key and return its lazily created Observable. Base-class state changes reach
 * listeners through onStateChanged and the Observable's overrides, as onNewsGroupUpdated or
 * onNewsGroupUnavailable.
 */
package com.pelmeria.android.model.shop.news;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.news.NewsGroupFields;

public class NewsGroup extends ResourceModel<com.pelmeria.android.resources.news.NewsGroup> {

    public static Observable load(int newsGroupId) {
        ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
        // The cast assumes the manager returns a NewsGroup for NEWS_GROUP ids.
        NewsGroup model = (NewsGroup)modelManager.getModel(ResourceId.NEWS_GROUP, new Ident32(newsGroupId));
        return model.getObservable();
    }

    public static void load(int newsGroupId, NewsGroupObserver newsGroupObserver) {
        // Adds the observer with the notify flag set but does not return the observable, so
        // unsubscribing requires fetching it again.
        load(newsGroupId).addObserver(newsGroupObserver, true);
    }

    //<editor-fold desc="Observers">
    private Observable _observable;
    public Observable getObservable() {
        if (_observable == null) {
            _observable = new Observable(this);
        }

        return _observable;
    }

    public String getTitle() {
        return getInstance().getTitle();
    }

    /**
     * The array comes straight from the resource instance and fits NewsEntry.load(int[]), which
     * treats null or empty as nothing to load.
     */
    public int[] getNewsEntryIds() {
        return getInstance().getNewsEntryIds();
    }

    public NewsGroupFields getFields() {
        return getInstance().getFields();
    }

    public void addObserver(NewsGroupObserver o) {
        getObservable().addObserver(o);
    }

    public void removeObserver(NewsGroupObserver o) {
        getObservable().removeObserver(o);
    }

    @Override
    protected void onStateChanged(ResourceModelState state) {
        getObservable().notifyOnStateChanged(state);
    }
    //</editor-fold>

    public static class Observable extends ResourceModelObservable<NewsGroup, NewsGroupObserver> {
        public Observable(NewsGroup model) {
            super(model);
        }

        @Override
        public void notifyModelUpdated(NewsGroupObserver observer, NewsGroup model) {
            observer.onNewsGroupUpdated(model);
        }

        @Override
        protected void notifyModelUnavailable(NewsGroupObserver observer, Ident id, int state, int errorKind) {
            // Unpacks the Ident32 id to the int the observer expects; another identifier type
            // throws ClassCastException.
            int groupId = ((Ident32)id).getId32();
            observer.onNewsGroupUnavailable(groupId, state, errorKind);
        }
    }
}
