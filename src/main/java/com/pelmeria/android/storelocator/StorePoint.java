package com.pelmeria.android.storelocator;

import com.google.android.gms.maps.model.LatLng;
import com.pelmeria.android.model.shop.store.Store;
import com.pelmeria.clustermap.PointOfInterest;

/**
 * StorePoint is a PointOfInterest (see).  It just associates a Store with this interesting
 * marker point.
 */
public class StorePoint extends PointOfInterest {

    private Store _store;

    public StorePoint(String name, String description, LatLng location, Store store) {
        super(name, description, location);
        _store = store;
    }

    public Store getStore() {
        return _store;
    }

    public void setStore(Store store) {
        _store = store;
    }
}
