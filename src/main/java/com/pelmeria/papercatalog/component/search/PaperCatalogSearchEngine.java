/*
 * Runs page searches against a PaperCatalogSearchIndex in a background task and reports each
 * result to one listener. search builds the task, stores the query and runs the task at once if
 * the index is loaded. Otherwise the engine, registered as an availability listener, runs the
 * pending task when the index arrives, unless stopSearch set the cancelled flag first.
 */
package com.pelmeria.papercatalog.component.search;

import com.pelmeria.android.common.AsyncTask;
import com.pelmeria.android.component.search.SearchEngine;

import java.util.List;

public class PaperCatalogSearchEngine implements SearchEngine<PaperCatalogSearchResult>, OnSearchIndexAvailableListener{

    // ----------------------------------------------------
    // Fields.
    // ----------------------------------------------------

    private String _query;

    private SearchEngineResultListener<PaperCatalogSearchResult> _listener;

    private PaperCatalogSearchIndex _searchIndex;

    /**
     * Set by stopSearch and cleared by each search; it is checked only when the index becomes
     * available.
     */
    private boolean _cancelled;

    private AsyncTask<String, Void, List<Integer>> _searchTask;

    // ----------------------------------------------------
    // Constructors.
    // ----------------------------------------------------

    public PaperCatalogSearchEngine(PaperCatalogSearchIndex searchIndex,
                        SearchEngineResultListener<PaperCatalogSearchResult> listener) {
        _searchIndex = searchIndex;
        _listener = listener;

        // Registering here lets a search issued before the index has loaded run later.
        searchIndex.addOnSearchIndexAvailableListener(this);
    }

    // ----------------------------------------------------
    // Public methods.
    // ----------------------------------------------------

    @Override
    public String getQuery() {
        return _query;
    }

    @Override
    public void reset() {
        _query = null;

        if (_listener != null) {
            // A null result tells the listener there are no results to show.
            _listener.onSearchResultsAvailable(null);
        }
    }

    @Override
    public synchronized void stopSearch() {
        _cancelled = true;

        if (_searchTask != null) {
            _searchTask.cancel(true);
        }
    }

    @Override
    public synchronized void search(String query) {
        _searchTask = new AsyncTask<String, Void, List<Integer>>() {
            @Override
            protected List<Integer> doInBackground(String... parameters) throws Exception {
                return _searchIndex.search(parameters[0]);
            }

            @Override
            protected void onPostExecute(List<Integer> integers) {
                PaperCatalogSearchResult result = new PaperCatalogSearchResult(integers);
                _listener.onSearchResultsAvailable(result);
                // Clearing the task means a later availability notice cannot run a task that has
                // already finished.
                _searchTask = null;
            }
        };

        _query = query;
        _cancelled = false;

        // If the index is not loaded yet, the task stays stored and waits for
        // onSearchIndexAvailable.
        if (_searchIndex.isSearchIndexAvailable()) {
            _searchTask.execute(query);
        }
    }

    // ----------------------------------------------------
    // Interface methods.
    // ----------------------------------------------------

    @Override
    public void onSearchIndexAvailable() {
        // if the search has not been stopped yet, perform the search
        if (!_cancelled && _searchTask != null) {
            // _cancelled is reset by search, so a query issued after stopSearch still runs on this
            // engine.
            _searchTask.execute(_query);
        }
    }

}
