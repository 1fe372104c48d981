/*
 * Keeps track of the app's shopping lists by taking the resource model list registered for the
 * LIST resource id and watching it. When that list reports an update, the manager asks its own
 * Observable to notify its observers, and the Observable calls back into notifyObserver, which
 * hands each observer the current lists. Lookup, deletion and creation are delegated to the model
 * list or a list factory.
 */
package com.pelmeria.android.model.user.shoppinglist;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.model.Observable;
import com.pelmeria.android.ifxcore.model.ResourceModelList;
import com.pelmeria.android.model.user.lists.DefaultShoppingListFactory;
import com.pelmeria.android.model.user.lists.ShoppingListFactory;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.resources.ResourceId;

import java.util.ArrayList;
import java.util.List;

public class ShoppingListManager implements ResourceModelList.Observer, Observable.Notifier<ShoppingListManager.Observer> {

    private App _app;
    private ResourceModelList<ShoppingList> _modelList;
    private Observable<Observer> _observable;

    public ShoppingListManager(App app) {
        _app = app;
        _observable = new Observable<Observer>(this);

        _modelList = (ResourceModelList<ShoppingList>)
                app.getResourceModelManager().getAllModels(ResourceId.LIST);
        // From here on, model-list updates arrive in onModelListUpdated.
        _modelList.addObserver(this);
    }

    public List<ShoppingList> getLists() {
        return _modelList.getModels();
    }

    public ShoppingList getList(Ident id) {
        // Linear scan by id; returns null when no list matches.
        ShoppingList list = null;
        for (ShoppingList shl : getLists()) {
            if (shl.getId().equals(id)) {
                list = shl;
                break;
            }
        }
        return list;
    }

    public void deleteAll() {
        _modelList.deleteAll();
    }

    public ShoppingList createShoppingList(String name, List<Position> positions) {
        // A new factory is created on each call.
        ShoppingListFactory shoppingListFactory = new DefaultShoppingListFactory();
        return shoppingListFactory.createShoppingList(name, positions);
    }

    public void mergeShoppingLists(ArrayList<ShoppingList> lists) {
        throw new RuntimeException("not implemented yet");
    }

    public synchronized void addObserver(Observer observer, boolean update) {
        _observable.addObserver(observer);
        // With update set, only the newly added observer receives the current lists at once.
        if (update) {
            observer.onListsUpdated(getLists());
        }
    }

    public synchronized void removeObserver(Observer observer) {
        _observable.removeObserver(observer);
    }

    protected App getApp() {
        return _app;
    }

    @Override
    public void onModelListUpdated(ResourceModelList<?> resourceModelList) {
        // The type argument 0 is not used by notifyObserver, which always sends the full current
        // list.
        _observable.notifyObservers(0);
    }

    @Override
    public void notifyObserver(Observer observer, int type, Object userData) {
        observer.onListsUpdated(getLists());
    }

    public interface Observer {

        public void onListsUpdated(List<ShoppingList> lists);
    }
}
