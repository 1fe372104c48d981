/*
 * An action bar search for item numbers typed on a phone keypad. A search runs only when the query
 * is exactly the configured number length, and longer input is cut back to that length.
 */
package com.pelmeria.sonepar.component.search;

import android.content.Context;
import android.text.InputType;

import com.pelmeria.android.component.search.ActionBarSearchController;
import com.pelmeria.android.component.search.CatalogSearchResult;
import com.pelmeria.android.component.search.SearchEngine;
import com.pelmeria.sonepar.R;

public class QuickAddSearchController extends ActionBarSearchController {
    private static final boolean LOG_DEBUG = false;

    public QuickAddSearchController(Context context, SearchEngine<CatalogSearchResult> searchEngine) {
        super(context, searchEngine);
    }

    @Override
    protected void createSearchView() {
        super.createSearchView();
        _searchView.setQueryHint(getContext().getString(R.string.quick_add_placeholder));
        // TYPE_CLASS_PHONE brings up the numeric phone keypad instead of the full keyboard.
        _searchView.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The length is read from resources on every change rather than cached.
        int quickAddNumberLength = _context.getResources().getInteger(R.integer.quickAddNumberLength);
        if (!_inputFilter.reset(newText)) {
            if (newText.length() == quickAddNumberLength) {
                _searchEngine.search(newText);
            } else if(newText.length() > quickAddNumberLength){
                // Cutting the query back rewrites the text without submitting it. If the
                // configured length were 6, a seventh digit would leave the first six digits in
                // the field.
                _searchView.setQuery(newText.substring(0, quickAddNumberLength), false);
            }
        }
        // Returning true reports the change as handled, whether or not a search ran.
        return true;
    }
}
