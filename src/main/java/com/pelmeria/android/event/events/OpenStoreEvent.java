/*
 * Event carrying a single Store, given in the constructor and replaceable through setStore.
 */
package com.pelmeria.android.event.events;

import com.pelmeria.android.event.Event;
import com.pelmeria.android.model.shop.store.Store;

public class OpenStoreEvent implements Event
{
    private Store _store;

   public OpenStoreEvent(Store store)
    {
        _store = store;
    }

    public Store getStore()
    {
        return _store;
    }

    public void setStore(Store store)
    {
        _store = store;
    }

    @Override
    public String toString()
    {
        // Prints the Store through its own toString, as OpenStoreEvent{_store=...}, with
        // _store=null when unset.
        return "OpenStoreEvent{" +
                "_store=" + _store +
                '}';
    }
}
