/*
 * Wraps the list of matching page indices for one search so the generic search UI can read counts
 * and an int array.
 */
package com.pelmeria.papercatalog.component.search;

import com.pelmeria.android.component.search.SearchResult;
import com.pelmeria.android.util.ArrayUtil;

import java.util.List;

public class PaperCatalogSearchResult implements SearchResult{

    // ----------------------------------------------------
    // Fields.
    // ----------------------------------------------------
    private List<Integer> _pageIndexes;

    // ----------------------------------------------------
    // Constructors.
    // ----------------------------------------------------

    public PaperCatalogSearchResult(List<Integer> pageIndexes) {
        _pageIndexes = pageIndexes;
    }

    // ----------------------------------------------------
    // Public methods.
    // ----------------------------------------------------

    public int[] getPageIndexArray() {
        return ArrayUtil.toArray(_pageIndexes);
    }

    @Override
    public int getTotalResultCount() {
        // Counts the matching pages, so an empty search gives 0.
        return _pageIndexes.size();
    }

    @Override
    public int getOmittedResultCount() {
        // Every match is kept in the list, so nothing is reported as omitted.
        return 0;
    }

}
