/*
 * Wraps a support SearchView for the action bar and feeds what the user types to a SearchEngine.
 * The constructor builds the view with the theme found under the actionBarTheme attribute and
 * registers itself as the view's text listener. Each change or submit first goes through
 * SearchViewInputFilter, and only text the filter does not reset reaches the engine. The host
 * calls onPrepareOptionsMenu to place the view in the menu, and calls onAppear and onDisappear as
 * the screen shows and hides.
 */
package com.pelmeria.android.component.search;

import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;

import com.pelmeria.android.util.SoftKeyboardUtil;
import com.pelmeria.android.util.ThemeUtil;
import com.pelmeria.ifxshop.R;

public class ActionBarSearchController implements SearchView.OnQueryTextListener {

    private static final boolean LOG_DEBUG = false;

    protected Context _context;

    protected SearchViewInputFilter _inputFilter;

    protected SearchView _searchView;

    protected SearchEngine<?> _searchEngine;

    public ActionBarSearchController(Context context, SearchEngine<?> searchEngine) {
        _context = context;
        _searchEngine = searchEngine;

        // Runs last, so _context and _searchEngine are already set when the view and its listener
        // are built.
        createSearchView();
    }

    protected void createSearchView() {
        int theme = ThemeUtil.resolveAttributeResourceId(getContext(), R.attr.actionBarTheme);

        Context context = new ContextThemeWrapper(getContext(), theme);
        _searchView = new SearchView(context);
        _searchView.setQueryHint(getContext().getString(R.string.search_hint));
        _searchView.setIconifiedByDefault(false);
        // The dimension is read in pixels, and the cast drops any fraction.
        int width = (int)getContext().getResources().getDimension(R.dimen.floatingWindowWidth);
        _searchView.setMaxWidth(width);

        _inputFilter = new SearchViewInputFilter(_context, _searchView);
        _searchView.setOnQueryTextListener(this);
    }

    public void onAppear() {
        String query = _searchEngine.getQuery();

        // Only focus the SearchView and show the keyboard while the SearchEngine has no query.
        if (_searchView != null && query == null) {
            _searchView.requestFocus();
            SoftKeyboardUtil.showKeyboard(getContext(), _searchView);
        }
    }

    public void onDisappear() {
        SoftKeyboardUtil.hideKeyboard(getContext(), _searchView);
        _searchEngine.stopSearch();
    }

    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem items = menu.add(R.string.search).setIcon(R.drawable.abc_ic_search_api_material);
        MenuItemCompat.setActionView(items, _searchView);
        MenuItemCompat.setShowAsAction(items, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit and change are handled alike, so pressing search gives the same result as typing.
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // When the filter reports a reset, this raw text is not searched, because the filter has
        // already replaced the view's text.
        if (_inputFilter.reset(newText) == false) {
            _searchEngine.search(newText);
        }
        return true;
    }

    public SearchView getSearchView() {
        return _searchView;
    }

    public Context getContext() {
        return _context;
    }


}
