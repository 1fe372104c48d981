/*
 * Holds the shop resource loaded through the app's resource model manager. It hands out lazily
 * created lists of stores, currencies, warehouses and information, and starts loads for the about
 * page, articles and departments. Data such as currency and warehouse ids and the fields are read
 * from the underlying resource instance. Observers register on a lazily created Observable. When
 * the model's state becomes available, that observable posts a notification and each ShopObserver
 * receives onShopUpdated with this shop.
 */
package com.pelmeria.android.model.shop;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.model.shop.about.About;
import com.pelmeria.android.model.shop.about.AboutObserver;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.model.shop.currency.CurrencyList;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.model.shop.department.DepartmentObserver;
import com.pelmeria.android.model.shop.information.InformationList;
import com.pelmeria.android.model.shop.store.StoreList;
import com.pelmeria.android.model.shop.warehouse.Warehouse;
import com.pelmeria.android.model.shop.warehouse.WarehouseList;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.shop.ShopFields;

import java.util.ArrayList;
import java.util.List;

/**
 * A model representing the server-side shopping application.
 *
 */
public class Shop extends ResourceModel<com.pelmeria.android.resources.shop.Shop> {
    private StoreList _storeList;
    private CurrencyList _currencyList;
    private WarehouseList _warehouseList;
    private InformationList _informationList;
    private About.Observable _aboutObservable;
    private Observable _observable;

    /**
     * Adapts the generic resource-model observable to ShopObserver by routing update notices to
     * onShopUpdated.
     */
    public static class Observable extends ResourceModelObservable<Shop, ShopObserver>
    {
        public Observable(Shop resourceModel) {
            super(resourceModel);
        }
        @Override
        public void notifyModelUpdated(ShopObserver observer, Shop arg1) {
            observer.onShopUpdated(arg1);
        }
    }


    /**
     * Looks up the shop model for shopId in the manager and registers the observer on that
     * looked-up model, not on this instance. It then returns that model's observable; notifyNow is
     * passed through unchanged.
     */
    public Observable load(int shopId, ShopObserver observer, boolean notifyNow) {
        ResourceModelManager resourceModelManager = App.getInstance().getResourceModelManager();
        Shop shop = (Shop) resourceModelManager.getModel(ResourceId.SHOP, new Ident32(shopId));
        shop.addObserver(observer, notifyNow);
        return shop.getObservable();
    }

    /**
     * Asks the manager for the shop synchronously and casts the result, so the caller gets the
     * model itself rather than an observable.
     */
    public static Shop loadSynchronously(int shopId) {
        ResourceModelManager resourceModelManager = App.getInstance().getResourceModelManager();
        return (Shop) resourceModelManager.getModelSynchronously(ResourceId.SHOP, new Ident32(shopId));
    }

    /**
     * @return this.getInstance().getCurrencyIds();
     */
    public int[] getCurrencyIds() {
        return getInstance().getCurrencyIds();
    }

    /**
     * @return this.getInstance().getFields();
     */
    public ShopFields getFields() {
        return getInstance().getFields();
    }

    /**
     * @return this.getInstance().getWarehouseIds();
     */
    public int[] getWarehouseIds() {
        return getInstance().getWarehouseIds();
    }

    /**
     * Created on first use and kept in the field, so repeated calls share one list for this shop.
     */
    public WarehouseList getWarehouseList() {
        if(_warehouseList == null) {
            _warehouseList = new WarehouseList();
        }
        return _warehouseList;
    }

    /**
     * Builds the list in the order of the warehouse ids, with one entry per id holding whatever
     * the warehouse list returns for it. An empty id array gives an empty list.
     */
    public List<Warehouse> getWarehouses() {
        int ids[] = getWarehouseIds();
        List<Warehouse> warehouses = new ArrayList<Warehouse>();
        WarehouseList warehouseList = getWarehouseList();
        for(int i=0; i< ids.length ; i++) {
            int warehouseId = ids[i];
            Warehouse warehouse = warehouseList.getWarehouse(warehouseId);
            warehouses.add(warehouse);
        }
        return warehouses;
    }

    /**
     * Linear search that returns the position of the first matching id, or -1 when absent. For
     * example, ids {7, 3, 9} with warehouseId 3 give 1, and warehouseId 5 gives -1.
     */
    public int getWarehouseIndex(int warehouseId) {
        int index = -1;
        int ids[] = getWarehouseIds();
        for(int i=0 ; i < ids.length ; i++) {
            if(ids[i] == warehouseId) {
                index = i;
                break;
            }
        }
        return index;
    }

    public Warehouse getWarehouse(int warehouseId) {
        return getWarehouseList().getWarehouse(warehouseId);
    }

    public StoreList getStoreList() {
        if(_storeList == null) {
            _storeList = new StoreList();
        }
        return _storeList;
    }

    public CurrencyList getCurrencyList() {
        if(_currencyList == null) {
            _currencyList = new CurrencyList();
        }
        return _currencyList;
    }

    public InformationList getInformationList() {
        if(_informationList == null) {
            _informationList = new InformationList();
        }
        return _informationList;
    }


    /**
     * The about observable for id 0 is loaded only on the first call and then cached. Later
     * callers are added to that same observable, each with notifyNow set to true.
     */
    public void loadAbout(AboutObserver observer) {
        if(_aboutObservable == null) {
            _aboutObservable = About.load(0);
        }
        _aboutObservable.addObserver(observer, true);
    }

    public void loadArticle(int articleId, ArticleObserver observer) {
        Article.load(articleId, observer);
    }

    public void loadDepartment(int departmentId, DepartmentObserver observer) {
        Department.load(departmentId,observer);
    }

    /**
     * Synchronized so two threads cannot each create an observable and split the observers between
     * them.
     */
    public synchronized Observable getObservable() {
        if(_observable == null) {
            _observable = new Observable(this);
        }
        return _observable;
    }
    public void addObserver(ShopObserver observer, boolean notifyNow) {
        getObservable().addObserver(observer, notifyNow);
    }

    public void removeObserver(ShopObserver observer) {
        getObservable().removeObserver(observer);
    }

    /**
     * Only a change to an available state posts a notification; any other state reaches no
     * ShopObserver.
     */
    @Override
    protected void onStateChanged(ResourceModelState resourceModelState) {
        if (resourceModelState.isAvailable()) {
            getObservable().postNotifyObservers(0);
        }
    }



}
