/*
 * Loads the home model of the currently selected shop through the ResourceModelManager, using the
 * selected shop id as its Ident32 key, so each shop has its own Home model. Callers get the
 * model's lazily created Observable and may register a HomeObserver on it. The model's state
 * changes are forwarded to that Observable, which calls onHomeUpdated or onHomeUnavailable. The
 * model exposes the root department id and the home fields.
 */
package com.pelmeria.android.model.shop.home;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.home.HomeFields;

public class Home extends ResourceModel<com.pelmeria.android.resources.home.Home> {

    private Observable _observable;

    public static Observable load() {
        ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
        App app = App.getInstance();
        // The shop id is read on every call, so the returned Home is the one for the shop selected
        // at that moment.
        int shopId = app.getShopSelectionService().getSelectedShopId();

        Home home = (Home) modelManager.getModel(
                ResourceId.HOME,
                new Ident32(shopId));

        return home.getObservable();
    }

    /**
     * Registers the observer with invokeNow set and returns the same Observable, so the caller can
     * later remove the observer from it.
     */
    public static Observable load(HomeObserver observer) {
        Observable observable = Home.load();
        observable.addObserver(observer, true);
        return observable;
    }

    public static class Observable extends ResourceModelObservable<Home, HomeObserver> {

        public Observable(Home home) {
            super(home);
        }

        @Override
        public void notifyModelUpdated(HomeObserver observer, Home model) {
            observer.onHomeUpdated(model);
        }

        @Override
        protected void notifyModelUnavailable(HomeObserver observer, Ident ident, int state, int error) {
            // homeId is the shop id the model was keyed by in load().
            int homeId = ((Ident32) ident).getId32();
            observer.onHomeUnavailable(homeId, state, error);
        }
    }

    public Observable getObservable() {
        if (_observable == null) {
            _observable = new Observable(this);
        }
        return _observable;
    }

    /**
     * Uses the one-argument addObserver, unlike load(HomeObserver), which passes invokeNow true.
     */
    public void addObserver(HomeObserver homeObserver) {
        getObservable().addObserver(homeObserver);
    }

    @Override
    protected void onStateChanged(ResourceModelState state) {
        getObservable().notifyOnStateChanged(state);
    }

    public int getRootDepartmentId() {
        return getInstance().getRootDepartmentId();
    }

    public HomeFields getFields() {
        return getInstance().getFields();
    }
}
