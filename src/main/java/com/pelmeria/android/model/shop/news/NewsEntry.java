/*
 * Wraps a news entry resource as a resource model, with static loaders that fetch entries from the
 * app's resource model manager by numeric id and getters that read title, text, label, icon, image
 * and actions from the loaded instance. Each model owns a lazily created Observable. Base-class
 * state changes flow through onStateChanged into it, and its overrides turn them into
 * onNewsEntryUpdated or onNewsEntryUnavailable calls on NewsEntryObserver listeners. Icon and
 * image loading go to the Icon and Image models and start only when the entry carries the matching
 * id.
 */
package com.pelmeria.android.model.shop.news;

import com.pelmeria.android.App;
import com.pelmeria.android.component.common.ImageSize;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.ifxcore.model.ResourceModelsLoad;
import com.pelmeria.android.model.shop.icon.Icon;
import com.pelmeria.android.model.shop.icon.IconObserver;
import com.pelmeria.android.model.shop.image.Image;
import com.pelmeria.android.model.shop.image.ImageObserver;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.action.Action;

import java.util.ArrayList;
import java.util.List;

public class NewsEntry extends ResourceModel<com.pelmeria.android.resources.news.NewsEntry> {

    /**
     * Looks the model up in the manager under an Ident32 key and returns its observable, to which
     * callers attach listeners.
     */
    public static Observable load(int newsEntryId) {
        ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
        NewsEntry model = (NewsEntry)modelManager.getModel(ResourceId.NEWS_ENTRY, new Ident32(newsEntryId));
        return model.getObservable();
    }

    public static void load(int newsEntryId, NewsEntryObserver newsEntryObserver) {
        // The observable is not returned, so to unsubscribe later the caller must fetch it again,
        // for example through load(newsEntryId).
        load(newsEntryId).addObserver(newsEntryObserver, true);
    }

    public static List<Observable> load(int[] newsEntryIds) {
        List<Observable> result = new ArrayList<Observable>();
        // A null or empty array returns an empty list without touching the manager.
        if (newsEntryIds != null && newsEntryIds.length > 0) {
            ResourceModelManager manager = App.getInstance().getResourceModelManager();
            int length = newsEntryIds.length;
            List<Ident> values = new ArrayList<Ident>(length);

            for (int i = 0; i < length; i++) {
                values.add(new Ident32(newsEntryIds[i]));
            }

            // All ids are requested in one getModels call, and the result holds one observable per
            // model that call returns.
            ResourceModelsLoad<NewsEntry> models = (ResourceModelsLoad<NewsEntry>) (ResourceModelsLoad) manager.getModels(ResourceId.NEWS_ENTRY, values);
            for (NewsEntry model : models.getModels()) {
                result.add(model.getObservable());
            }
        }

        return result;
    }

    public int getNewsEntryId() {
        return ((Ident32)getId()).getId32();
    }

    public String getTitle() {
        return getInstance().getTitle();
    }

    public String getText() {
        return getInstance().getText();
    }

    public String getLabel() {
        return getInstance().getLabel();
    }

    /**
     * Label color, icon id and image id are boxed Integers and can be null, which loadIcon and
     * loadImage check before loading.
     */
    public Integer getLabelColor() {
        return getInstance().getLabelColor();
    }

    public Integer getIconId() {
        return getInstance().getIconId();
    }

    public Integer getImageId() {
        return getInstance().getImageId();
    }

    /**
     * Returns null and loads nothing when the entry has no icon id; otherwise Icon.load starts at
     * the requested size and receives the observer.
     */
    public Icon.Observable loadIcon(ImageSize size, IconObserver observer) {
        Icon.Observable ret = null;
        Integer iconId = getIconId();
        if (iconId != null) {
            ret =(Icon.Observable) Icon.load(iconId, size, observer);
        }

        return ret;
    }

    /**
     * Same rule as loadIcon: no image id means a null result and no load.
     */
    public Image.Observable loadImage(ImageSize size, ImageObserver observer) {
        Image.Observable ret = null;
        Integer imageId = getImageId();
        if (imageId != null) {
            ret = (Image.Observable) Image.load(imageId, size, observer);
        }

        return ret;
    }

    public Action[] getActions() {
        return getInstance().getActions();
    }

    //<editor-fold desc="Observers">
    private Observable _observable;
    public Observable getObservable() {
        if (_observable == null) {
            _observable = new Observable(this);
        }

        return _observable;
    }

    public void addObserver(NewsEntryObserver o) {
        getObservable().addObserver(o);
    }

    public void removeObserver(NewsEntryObserver o) {
        getObservable().removeObserver(o);
    }

    @Override
    protected void onStateChanged(ResourceModelState state) {
        getObservable().notifyOnStateChanged(state);
    }
    //</editor-fold>

    public static class Observable extends ResourceModelObservable<NewsEntry, NewsEntryObserver> {
        public Observable(NewsEntry model) {
            super(model);
        }

        @Override
        public void notifyModelUpdated(NewsEntryObserver observer, NewsEntry model) {
            observer.onNewsEntryUpdated(model);
        }

        @Override
        protected void notifyModelUnavailable(NewsEntryObserver observer, Ident id, int state, int errorKind) {
            // Unpacks the Ident32 id into the plain int the observer interface expects; a
            // different identifier type throws ClassCastException.
            int newsEntryId = ((Ident32)id).getId32();
            observer.onNewsEntryUnavailable(newsEntryId, state, errorKind);
        }
    }
}
