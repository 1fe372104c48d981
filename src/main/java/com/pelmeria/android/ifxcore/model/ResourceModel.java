/*
 * Holds one resource instance together with its load state (loading, available, canceled, deleted,
 * error code) and its progress, and tells listeners when that state changes. Loaders call
 * setResourceInstance, setResourceInstanceProgress, setResourceInstanceError, setCancelled or
 * setDeleted. Each of these updates fields under the model's monitor, and the state-changing ones
 * then call dispatchOnStateChanged. That call snapshots the fields into a ResourceModelState,
 * wakes threads blocked in waitUntilLoaded and posts the snapshot to the state-change observable.
 * Store, delete and cancel requests go to the ResourceModelManager, and editing works on a copy
 * from copyForEditing whose instance updateOriginal writes back.
 */
package com.pelmeria.android.ifxcore.model;

import android.util.Log;

import com.pelmeria.android.ifxcore.IFXCloneable;
import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.jni.JNIDataBuffer;

public abstract class ResourceModel<R> implements ResourceModelLoadError {

    private static final boolean LOG_DEBUG = false;
    private static final String LOG_TAG = "ResourceModel";

    public static final int MESSAGE_UPDATED = 0;

    /**
     * Cached snapshot, rebuilt by dispatchOnStateChanged or replaced by setState; getState creates
     * it lazily.
     */
    private ResourceModelState _state;

    /**
     * Created lazily by getStateChangeObservable or taken over from another model by
     * adoptObservers; while it is null, state changes only reach onStateChanged.
     */
    private ResourceModelStateChangeObservable _stateChangeObservable;

    /**
     * Set by substituteBy; waitUntilLoaded returns it in place of this model.
     */
    private ResourceModel<R> _substitutionModel;

    private Ident _id;
    private int _resourceId;

    private boolean _loading;

    // true if model is available for use
    private boolean _available;

    // true if model has been canceled or deleted (and not been re-loaded afterwards)
    private boolean _canceled;
    private boolean _deleted;


    // load error code, 0 if no error has occurred
    private int _error;

    // progress information
    private float _progress;
    private int _loadedBytes;
    private int _totalBytes;

    // instance
    private R _instance;

    // used for editing
    private ResourceModel<R> _originalModel;

    // manager used to store, delete and copy the model
    private ResourceModelManager _resourceModelManager;

    // time the model was last refreshed
    private long _refreshTime;


    public ResourceModel() {
    }

    public ResourceModel(int resourceId, Ident id, ResourceModelManager resourceModelManager) {
        _resourceId = resourceId;
        _id = id;
        _resourceModelManager = resourceModelManager;
    }


    public Ident getId() {
        return _id;
    }

    public void setId(Ident id) {
        _id = id;
    }

    /**
     * Joins the resource id and the id's string form with a pipe, so resource id 3 yields "3|"
     * followed by the id; it labels the model in log lines and exception messages.
     */
    public String getCombinedId() {
        return getResourceId() + "|" + getId();
    }


    protected R getInstance() {
        return _instance;
    }

    protected void setInstance(R instance) {
        _instance = instance;
    }

    public int getError() {
        return _error;
    }

    protected void setError(int error) {
        _error = error;
    }

    public float getProgress() {
        return _progress;
    }

    public int getLoadedBytes() {
        return _loadedBytes;
    }

    public int getTotalBytes() {
        return _totalBytes;
    }


    public int getResourceId() {
        return _resourceId;
    }

    public void setResourceId(int resourceId) {
        _resourceId = resourceId;
    }


    /**
     * These three forward to the manager, which is set by the three-argument constructor or
     * setResourceModelManager; the no-argument constructor leaves it null.
     */
    public void save() {
        _resourceModelManager.storeModel(this);
    }

    public void delete() {
        _resourceModelManager.deleteModel(this);
    }

    public void cancelLoad() {
        _resourceModelManager.cancelLoadModel(getResourceId(), getId());
    }


    /* resource state */

    // if 'hasFollowUp' is set to true, the resource instance is not considered to be done yet;
    // observers are informed through dispatchOnStateChanged()
    public void setResourceInstance(Object instance, boolean hasFollowUp) {
        synchronized (this) {
            // The cast is unchecked, so an instance of the wrong type only fails where it is later
            // used as R.
            _instance = (R) instance;

            // model state management
            if (_instance != null) {
                // With hasFollowUp true the model becomes available but stays loading, so
                // waitUntilLoaded keeps blocking until a later call finishes the load.
                _loading = hasFollowUp;
                _available = true;
                // instance could have been canceled during load, but we're done using it now
                _canceled = false;
                // instance could have been marked as deleted during load, but we're done using it now
                _deleted = false;
                // set no error
                _error = ResourceModelLoadError.LOAD_ERROR_NO_ERROR;
            } else {
                // A null instance counts as a failed load and gets the generic error code.
                _available = false;
                _loading = false;
                _error = ResourceModelLoadError.LOAD_ERROR_OTHER;
            }
        }
        // Dispatch runs after the synchronized block, so onStateChanged overrides and observer
        // posting do not run inside this method's locked section.
        dispatchOnStateChanged();
    }


    public void setResourceInstanceProgress(float progress, int loadedBytes, int totalBytes) {
        synchronized (this) {
            _progress = progress;
            _loadedBytes = loadedBytes;
            _totalBytes = totalBytes;
        }
        // Progress changes only call the hook; they build no new state and notify no state
        // observers.
        onProgressChanged();
    }

    public void setResourceInstanceError(int error) {
        boolean isRemoteError = false;

        synchronized (this) {
            // Remote errors are connectivity or server problems, and for these an already loaded
            // instance stays usable. For example, LOAD_ERROR_NO_CONNECTION with a non-null
            // instance leaves _available true while hasError and isUnavailable become true.
            isRemoteError = ((error == ResourceModelLoadError.LOAD_ERROR_NO_CONNECTION) ||
                     (error == ResourceModelLoadError.LOAD_ERROR_SERVER_MAINTENANCE) ||
                     (error == ResourceModelLoadError.LOAD_ERROR_SERVER_ERROR));

            _error = error;
            _loading = false;

            // only invalidate instance if error is not a remote error or there is no instance
            if (!isRemoteError || _instance == null) {
                _available = false;
            }
        }
        dispatchOnStateChanged();
    }

    public void setCancelled() {
        synchronized (this) {
            _canceled = true;
            _available = false;
        }
        dispatchOnStateChanged();
    }

    public void setDeleted() {
        synchronized (this) {
            _deleted = true;
            _available = false;
        }

        dispatchOnStateChanged();
    }


    public synchronized boolean isLoading() {
        return _loading;
    }

    public synchronized void setLoading() {
        _loading = true;
    }

    public synchronized boolean isAvailable() {
        return _available;
    }

    /**
     * This reflects only the error, canceled and deleted flags, so after a remote error a model
     * can be both available and unavailable.
     */
    public synchronized boolean isUnavailable() {
       return hasError() || _canceled || _deleted;
    }

    public synchronized boolean isDeleted() {
        return _deleted;
    }

    public synchronized boolean isCanceled() {
        return _canceled;
    }

    public synchronized boolean hasError() {
        return _error != ResourceModelLoadError.LOAD_ERROR_NO_ERROR;
    }

    public synchronized ResourceModelState getState() {
        if (_state == null) {
            _state = createState();
        }
        return _state;
    }


    /**
     * Sets the state of this model from the given state object and notifies the state change
     * observers.
     */
    public void setState(ResourceModelState state) {
        synchronized (this) {
            _state = state;
            _available = state.isAvailable();
            _canceled = state.isCanceled();
            _deleted = state.isDeleted();
            _loading = state.isLoading();
            _error = state.getError();

            // Wakes threads waiting in waitUntilLoaded so they recheck _loading.
            this.notifyAll();
        }

        onStateChanged(state);
        if (_stateChangeObservable != null) {
            _stateChangeObservable.postNotifyObservers(MESSAGE_UPDATED, state);
        }
    }


    /**
     * Use this function only internally when holding the monitor of the model
     */
    public synchronized ResourceModelState createState() {
        // These synchronized getters re-enter the monitor, which Java allows, so the calls are
        // valid from inside synchronized blocks such as the one in dispatchOnStateChanged.
        boolean available = isAvailable();
        boolean loading = isLoading();
        boolean deleted = isDeleted();
        boolean canceled = isCanceled();
        int error = getError();

        return new ResourceModelState(available, loading, deleted, canceled, error);
    }

    /**
     * Snapshots the fields and wakes waiters under the lock, then runs the hook and posts the
     * snapshot to the state-change observable.
     */
    protected void dispatchOnStateChanged() {
        ResourceModelState state;
        synchronized (this) {
            state = createState();
            _state = state;
            this.notifyAll();
        }

        onStateChanged(state);
        if (_stateChangeObservable != null) {
            _stateChangeObservable.postNotifyObservers(MESSAGE_UPDATED, state);
        }
    }


    /**
     * Called after the state has changed; use dispatchOnStateChanged() instead of calling this
     * method directly.
     */
    protected void onStateChanged(ResourceModelState state) {
    }

    protected void onProgressChanged() {
    }


    /**
     * Creates a copy of this model with a copy of its instance; the copy keeps this model as its
     * original.
     */
    public ResourceModel<R> copyForEditing() {
        ResourceModel<R> copy;
        try {
            // The concrete subclass needs an accessible no-argument constructor; any failure,
            // including one in copyInstance, is rethrown as a RuntimeException naming the combined
            // id.
            copy = (ResourceModel<R>) this.getClass().newInstance();
            copy._id = _id;
            copy._resourceId = _resourceId;
            copy._resourceModelManager = _resourceModelManager;

            // transfer state to copy
            copy._available = _available;
            // ... and skip loading, error, canceled, etc.

            copy._originalModel = this;

            // copy instance
            R instanceCopy = copyInstance(_instance);
            copy._instance = instanceCopy;

            // The copy has no state-change observable yet, so this only runs its onStateChanged
            // hook with the copied availability.
            copy.dispatchOnStateChanged();
        } catch (Exception e) {
            throw new RuntimeException("cannot copy model: " + getCombinedId() + ": " + e.getMessage(), e);
        }
        return copy;
    }

    /**
     * Writes this model's instance back to the root of the original chain, not just to the direct
     * original. For copy C of copy B of model A, A receives a fresh copy of C's instance and
     * notifies its listeners; a model with no original is left unchanged.
     */
    public void updateOriginal() {

        ResourceModel<R> model = this;
        if (model.getOriginalModel() == null) {
            return;
        }
        R instance = model.getInstance();
        do {
            model = model.getOriginalModel();
        } while (model.getOriginalModel() != null);

        R instanceCopy = copyInstance(instance);
        model.setResourceInstance(instanceCopy, false);
    }


    private R copyInstance(R instance) {
        R instanceCopy;
        try {

            // Cloneable instances copy themselves. Others are serialized into a native buffer and
            // recreated by the model's Resource, which requires the manager to be a
            // ResourceModelManagerImpl.
            if (instance instanceof IFXCloneable) {
                instanceCopy = (R) ((IFXCloneable) instance).clone();
            }
            else {
                Resource resource = ((ResourceModelManagerImpl) _resourceModelManager).getResource(_resourceId);

                JNIDataBuffer buffer = new JNIDataBuffer();
                resource.serializeInstance(instance, buffer.getWriter());
                instanceCopy = (R) resource.createInstance(buffer.getReader());
                buffer.destroy();
            }
        } catch (Exception e) {
            throw new RuntimeException("cannot copy instance: " + instance + ": " + e.getMessage(), e);
        }
        return instanceCopy;
    }

    /**
     * Resets a model that failed, was canceled or was deleted so that a new load can start, and
     * returns true only in that case. The canceled and deleted flags stay set here;
     * setResourceInstance clears them when the new instance arrives. For example, a model with
     * LOAD_ERROR_NO_CONNECTION becomes loading, with its error cleared and progress and byte
     * counts at 0, and its observers are notified.
     */
    public boolean setLoadingIfNeeded() {
        boolean ret = false;
        synchronized (this) {
            if (hasError() || _canceled || _deleted) {
                _loading = true;
                _error = ResourceModelLoadError.LOAD_ERROR_NO_ERROR;
                _loadedBytes = 0;
                _totalBytes = 0;
                _progress = 0f;
                ret = true;
            }
        }
        if (ret) {
            dispatchOnStateChanged();
        }
        return ret;
    }


    /**
     * Blocks while loading and wakes on notifyAll from state changes or every 5000 ms. Once 5000
     * ms (5,000,000,000 ns) have passed since entry, it gives up, clears _loading and sets
     * LOAD_ERROR_OTHER without notifying observers. Interrupts are swallowed and the wait resumes.
     */
    public synchronized ResourceModel<R> waitUntilLoaded() {
        long timeoutMs = 5000;
        long t0 = System.nanoTime();
        while (_loading) {
            try {
                this.wait(timeoutMs);
                long t1 = System.nanoTime();
                if ((t1 - t0) >= (timeoutMs * 1000 * 1000)) {
                    Log.w("IFXCore", "Timeout during synchronous load of " + this.getCombinedId());
                    _loading = false;
                    _error = ResourceModelLoadError.LOAD_ERROR_OTHER;
                }

            } catch (InterruptedException e) {
            }
        }
        // Returns the substitute if substituteBy was called, otherwise this model.
        return (_substitutionModel != null) ? _substitutionModel : this;
    }


    /**
     * Takes over the state change observers of the given model, so that its listeners are kept
     * by this model.
     */
    public synchronized void adoptObservers(ResourceModel<?> other) {
        // Afterwards both models share one observable object, which setModel now points at this
        // model.
        _stateChangeObservable = other.getStateChangeObservable();
        _stateChangeObservable.setModel(this);
    }

    /**
     * Substitutes the given model for this model; waitUntilLoaded() returns it afterwards.
     */
    public synchronized void substituteBy(ResourceModel<?> other) {
        _substitutionModel = (ResourceModel<R>) other;
        // Clearing _loading and notifying releases threads in waitUntilLoaded, which then return
        // the substitute.
        _loading = false;
        this.notifyAll();
    }


    public synchronized void addStateChangeListener(
            ResourceModelStateChangeListener listener, boolean notifyNow) {
        ResourceModelStateChangeObservable observable = getStateChangeObservable();
        observable.addObserver(listener, notifyNow);
    }

    public void removeStateChangeListener(ResourceModelStateChangeListener listener) {
        getStateChangeObservable().removeObserver(listener);
    }

    /**
     * Synchronized so that concurrent callers share a single lazily created observable.
     */
    public synchronized ResourceModelStateChangeObservable getStateChangeObservable() {
        if (_stateChangeObservable == null) {
            _stateChangeObservable = new ResourceModelStateChangeObservable(this);
        }
        return _stateChangeObservable;
    }


    protected ResourceModelManager getResourceModelManager() {
        return _resourceModelManager;
    }

    public void setResourceModelManager(ResourceModelManager resourceModelStore) {
        _resourceModelManager = resourceModelStore;
    }

    public ResourceModel<R> getOriginalModel() {
        return _originalModel;
    }


    public long getRefreshTime() {
        return _refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        _refreshTime = refreshTime;
    }


    @Override
    public String toString() {
        R instance = getInstance();
        return "instance {" + this.getCombinedId() + "}: " + ((instance != null) ? instance : "instance is null");
    }

    private String getDebugDescription() {
        return "[" + getCombinedId() + "]";
    }
}
