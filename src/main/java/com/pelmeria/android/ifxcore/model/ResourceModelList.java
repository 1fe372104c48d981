/*
 * Lets callers read and observe the list of models for one resource id, including its load state
 * and error, and delete every model of that resource.
 */
package com.pelmeria.android.ifxcore.model;

import com.pelmeria.android.ifxcore.identifier.Ident;

import java.util.List;

public interface ResourceModelList<R extends ResourceModel<?>> {

    interface Observer {
        public static final int MESSAGE_UPDATED = 0;

        public void onModelListUpdated(ResourceModelList<?> modelList);
    }

    public int getResourceId();

    public boolean isLoaded();

    public boolean isLoading();

    public int getLoadError();

    public List<R> getModels();

    public boolean contains(Ident modelIdent);

    public void deleteAll();

    public void addObserver(Observer observer);

    /**
     * With notifyNow, an implementation may call the observer at once with the current list.
     */
    public void addObserver(Observer observer, boolean notifyNow);

    public void removeObserver(Observer observer);

}
