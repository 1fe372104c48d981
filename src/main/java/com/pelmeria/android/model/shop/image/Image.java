/*
 * Loads images as models through the ResourceModelManager, either from an image id and size under
 * ResourceId.IMAGE or from a caller-supplied resource index and ident. Both load methods register
 * the given ImageObserver with the invoke flag set and return the model's lazily created
 * Observable. State changes of the model are forwarded to that Observable. Only updates are mapped
 * to ImageObserver, because that interface has no unavailable callback.
 */
package com.pelmeria.android.model.shop.image;

import android.graphics.Bitmap;

import com.pelmeria.android.App;
import com.pelmeria.android.component.common.ImageSize;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32WithArgs;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.ResourceUtil;

public class Image extends ResourceModel<com.pelmeria.android.resources.image.Image> {

    private Observable _observable;

    public Bitmap getBitmap() {
        return getInstance().getBitmap();
    }

    public byte[] getData() {
        return getInstance().getData();
    }

    public int getImageId() {
        // Requires the model's ident to be an Ident32WithArgs; any other ident class throws
        // ClassCastException. This matters for models loaded with an arbitrary ident through the
        // resourceIdx overload.
        return ((Ident32WithArgs) getId()).getId32();
    }

    public static Observable load(
            int imageId, ImageSize imageSize, ImageObserver observer) {
        ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
        Ident ident = ResourceUtil.buildImageIdent(
                imageId, imageSize.width, imageSize.height);
        Image image = (Image) modelManager.getModel(
                ResourceId.IMAGE,
                ident);
        image.getObservable().addObserver(observer, true);
        return image.getObservable();
    }

    /**
     * The resource index and ident go to the manager unchanged, so the caller chooses the resource
     * type; the cast still requires that type to produce Image models.
     */
    public static Observable load(int resourceIdx, Ident ident, ImageObserver observer) {
        ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
        Image image = (Image) modelManager.getModel(resourceIdx, ident);
        image.getObservable().addObserver(observer, true);
        return image.getObservable();
    }

    public static class Observable extends ResourceModelObservable<Image, ImageObserver> {

        public Observable(Image image) {
            super(image);
        }

        @Override
        public void notifyModelUpdated(ImageObserver observer, Image model) {
            observer.onImageUpdated(model);
        }
    }

    public Observable getObservable() {
        if (_observable == null) {
            _observable = new Observable(this);
        }
        return _observable;
    }

    public void addObserver(ImageObserver observer, boolean withCachedModel) {
        getObservable().addObserver(observer, withCachedModel);
    }

    public void removeObserver(ImageObserver observer) {
        getObservable().removeObserver(observer);
    }

    @Override
    protected void onStateChanged(ResourceModelState state) {
        getObservable().notifyOnStateChanged(state);
    }
}
