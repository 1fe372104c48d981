/*
 * Loads shop icons as image resources through the ResourceModelManager, keyed by an image ident
 * built from the icon id and a requested width and height, so each size of an icon is a separate
 * model. After lookup, the plain icon id is stored on the model, and the Observable reports that
 * stored id when the icon is unavailable. One overload also attaches a fallback size variant to
 * the ident before lookup. Each Icon lazily owns one Observable that receives the model's state
 * changes and calls IconObserver.
 */
package com.pelmeria.android.model.shop.icon;

import android.graphics.Bitmap;

import com.pelmeria.android.App;
import com.pelmeria.android.component.common.ImageSize;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.ResourceUtil;
import com.pelmeria.android.resources.image.Image;

public class Icon extends ResourceModel<Image> {

    private Observable _observable;

    /**
     * Set by the load methods after getModel returns; until then it is 0, which is what
     * onIconUnavailable would report.
     */
    private int _iconId;

    public Bitmap getBitmap() {
        return getInstance().getBitmap();
    }

    public byte[] getData() {
        return getInstance().getData();
    }

    public static Observable load(int iconId, ImageSize imageSize, IconObserver iconObserver) {
        Observable observable = load(iconId, imageSize);
        observable.addObserver(iconObserver, true);
        return observable;
    }

    public static Observable load(int iconId, ImageSize imageSize) {
        ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
        // Width and height go into the ident, so icon 42 requested at 64x64 and at 128x128 are two
        // separate models.
        Ident ident = ResourceUtil.buildImageIdent(iconId, imageSize.width, imageSize.height);
        Icon icon = (Icon) modelManager.getModel(
                ResourceId.ICON,
                ident);
        // Must run before the Observable is handed out, because its unavailable callback reads
        // this id from the model.
        icon.setIconId(iconId);
        return icon.getObservable();
    }

    public static Observable load(int iconId, ImageSize imageSize, ImageSize fallbackSize) {
        ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
        Ident ident = ResourceUtil.buildImageIdent(iconId, imageSize.width, imageSize.height);

        // The fallback variant is attached before getModel, so the manager receives it together
        // with this request.
        ident.setFallbackVariant(ResourceUtil.buildImageVariant(fallbackSize.width, fallbackSize.height));

        Icon icon = (Icon) modelManager.getModel(
                ResourceId.ICON,
                ident);
        icon.setIconId(iconId);
        return icon.getObservable();
    }

    public static class Observable extends ResourceModelObservable<Icon, IconObserver> {

        public Observable(Icon icon) {
            super(icon);
        }

        @Override
        public void notifyModelUpdated(IconObserver observer, Icon model) {
            observer.onIconUpdated(model);
        }

        @Override
        protected void notifyModelUnavailable(IconObserver observer, Ident ident, int state, int error) {
            // Reports the stored icon id instead of reading it from the size-carrying ident.
            observer.onIconUnavailable(getIconId(), state, error);
        }

        public int getIconId() {
            return getUnsafeModel().getIconId();
        }
    }

    public Observable getObservable() {
        if (_observable == null) {
            _observable = new Observable(this);
        }
        return _observable;
    }

    public void addObserver(IconObserver iconObserver, boolean withCachedModel) {
        getObservable().addObserver(iconObserver, withCachedModel);
    }

    public void removeObserver(IconObserver iconObserver) {
        getObservable().removeObserver(iconObserver);
    }

    @Override
    protected void onStateChanged(ResourceModelState state) {
        getObservable().notifyOnStateChanged(state);
    }

    public void setIconId(int iconId) {
        _iconId = iconId;
    }

    public int getIconId() {
        return _iconId;
    }
}
