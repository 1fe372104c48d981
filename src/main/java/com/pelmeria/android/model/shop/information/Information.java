/*
 * Wraps the information resource as a resource model that exposes its numeric id and page and
 * reports changes to InformationObserver listeners. State changes from the base class arrive in
 * onStateChanged and go to a lazily created Observable, whose notifyModelUpdated override turns a
 * generic update into onInformationUpdated(model).
 */
package com.pelmeria.android.model.shop.information;

import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.resources.page.Page;

/**
 * Model for information page.
 */
public class Information extends ResourceModel<com.pelmeria.android.resources.information.Information> {

    public int getInformationId() {
        // The cast assumes the model was registered under an Ident32 id; any other identifier type
        // throws ClassCastException.
        return ((Ident32)getId()).getId32();
    }

    public Page getPage() {
        return getInstance().getPage();
    }

    //<editor-fold desc="Observers">
    private Observable _observable;
    /**
     * Created on first use and reused afterwards, so every caller and onStateChanged share the
     * same Observable instance.
     */
    public Observable getObservable() {
        if(_observable == null) {
            _observable = new Observable(this);
        }
        return _observable;
    }

    public void addObserver(InformationObserver o, boolean notify) {
        getObservable().addObserver(o, notify);
    }

    public void removeObserver(InformationObserver o) {
        getObservable().removeObserver(o);
    }

    @Override
    protected void onStateChanged(ResourceModelState state) {
        getObservable().notifyOnStateChanged(state);
    }
    //</editor-fold>

    public static class Observable extends ResourceModelObservable<Information, InformationObserver> {
        public Observable(Information model) {
            super(model);
        }

        @Override
        public void notifyModelUpdated(InformationObserver observer, Information model) {
            observer.onInformationUpdated(model);
        }
    }
}
