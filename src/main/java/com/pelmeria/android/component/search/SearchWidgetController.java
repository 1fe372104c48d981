/*
 * Feeds text from an existing SearchView into a SearchEngine, filtered by SearchViewInputFilter as
 * in the action bar controller, but the view is supplied from outside.
 */
package com.pelmeria.android.component.search;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.view.View;

public class SearchWidgetController implements SearchView.OnQueryTextListener {
    private static final boolean LOG_DEBUG = false;

    protected Context _context;

    protected SearchViewInputFilter _inputFilter;

    protected SearchView _searchView;

    protected SearchEngine<?> _searchEngine;

    public SearchWidgetController(Context context, SearchEngine<?> searchEngine) {
        _context = context;
        _searchEngine = searchEngine;
    }

    /**
     * Must be called before any text events, since the filter and the listener are set only here;
     * a later call replaces the view and filter that are used.
     */
    public void register(final SearchView searchView) {

        _searchView = searchView;

        _inputFilter = new SearchViewInputFilter(_context, _searchView);
        _searchView.setOnQueryTextListener(this);

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Text that the filter resets is not searched.
        if (_inputFilter.reset(newText) == false) {
            _searchEngine.search(newText);
        }
        return true;
    }

    public View getSearchView() {
        return _searchView;
    }
}
