/*
 * Rewrites the text in a SearchView when it contains a reset character or ends with an end
 * character, reading both character sets from string resources.
 */
package com.pelmeria.android.component.search;

import android.content.Context;
import android.support.v7.widget.SearchView;

import com.pelmeria.ifxshop.R;

public class SearchViewInputFilter {

    private String _searchResetCharacters;

    private String _searchEndCharacters;

    private SearchView _searchView;

    public SearchViewInputFilter(Context context, SearchView searchView) {
        _searchView = searchView;

        _searchResetCharacters = context.getString(R.string.searchResetCharacters);
        _searchEndCharacters = context.getString(R.string.searchEndCharacters);
    }

    /**
     * Returns true only if a reset character was found; an empty query returns false and is left
     * alone.
     */
    public boolean reset(String query) {
        boolean reset = false;
        if (query.length() > 0) {
            // Characters are tried in resource order and the first one present wins. The text is
            // cut after that character's first occurrence, so with reset character '#' the text
            // "ab#cd" becomes "cd".
            for (int i = 0; i < _searchResetCharacters.length(); i++) {
                String resetChar = String.valueOf(_searchResetCharacters.charAt(i));
                if (query.contains(resetChar)) {
                    reset = true;
                    // truncate query at required character, incl. the char. itself
                    int resetIndex = query.indexOf(resetChar);
                    _searchView.setQuery(query.substring(resetIndex + 1), false);
                    break;
                }
            }

            if (_searchEndCharacters.indexOf(query.charAt(query.length() - 1)) != -1) {
                // truncate query from the end, curb trailing end character
                _searchView.setQuery(query.substring(0, query.length() - 1), false);
            }
        }

        return reset;
    }
}
