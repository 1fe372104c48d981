/*
 * Loads the catalog's search index from a zip archive in a background task and exposes it once it
 * is ready. Until the load finishes, isSearchIndexAvailable is false and search returns an empty
 * list. setSearchIndex then stores the index under this object's lock and tells every registered
 * listener it is available.
 */
package com.pelmeria.papercatalog.component.search;

import com.pelmeria.android.common.AsyncTask;
import com.pelmeria.android.ifxcore.model.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

public class PaperCatalogSearchIndex {

    private IdonSearchIndex _searchIndex = null;
    private Observable<OnSearchIndexAvailableListener> _observable;

    public PaperCatalogSearchIndex(ZipFile zipFile) {
        // create the observable
        _observable = new Observable<>(new Observable.Notifier<OnSearchIndexAvailableListener>() {
            @Override
            public void notifyObserver(OnSearchIndexAvailableListener observer, int what, Object message) {
                // The what code and message are ignored; every observer just gets the availability
                // callback.
                observer.onSearchIndexAvailable();
            }
        });

        // Loading starts as soon as the object exists, so a listener may be added after the notice
        // has already gone out.
        loadSearchIndex(zipFile);
    }

    // --------------------------------------------------------------------
    // Public methods.
    // --------------------------------------------------------------------

    public void addOnSearchIndexAvailableListener(OnSearchIndexAvailableListener listener) {
        _observable.addObserver(listener);
    }

    public void removeOnSearchIndexAvailableListener(OnSearchIndexAvailableListener listener) {
        _observable.removeObserver(listener);
    }

    public synchronized boolean isSearchIndexAvailable() {
        return _searchIndex != null;
    }

    public synchronized List<Integer> search(String token) {
        // Null or empty tokens, or a missing index, give an empty list instead of a search.
        if (_searchIndex != null && token != null && token.length() != 0) {
            return _searchIndex.search(token);
        }

        return new ArrayList<Integer>();
    }

    public void setSearchIndex(IdonSearchIndex searchIndex) {
        synchronized (this) {
            _searchIndex = searchIndex;
        }

        // Observers are notified after leaving the synchronized block, so their code does not run
        // while this object's monitor is held.
        _observable.notifyObservers(0);
    }

    // --------------------------------------------------------------------
    // Private methods.
    // --------------------------------------------------------------------

    private void loadSearchIndex(ZipFile zipFile) {
        AsyncTask<ZipFile, Void, IdonSearchIndex> indexLoaderTask = new AsyncTask<ZipFile,
                Void, IdonSearchIndex>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected IdonSearchIndex doInBackground(ZipFile... params) throws Exception {
                ZipFile zipFile = params[0];

                // The index is read from this fixed entry path inside the archive.
                return new IdonSearchIndex(zipFile, "papercatalog/PaperCatalogSearchIndex.ifx");
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            @Override
            protected void onPostExecute(IdonSearchIndex idonSearchIndex) {
                super.onPostExecute(idonSearchIndex);

                setSearchIndex(idonSearchIndex);
            }
        };

        indexLoaderTask.execute(zipFile);
    }

}
