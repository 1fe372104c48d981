/*
 * Holds a deserialized per-page search index and answers substring queries with the zero-based
 * positions of the matching pages. It is built either by reading a serialized entry from a zip
 * archive or from an index object that is already loaded.
 */
package com.pelmeria.papercatalog.component.search;

import android.util.Log;

import com.pelmeria.papercatalog.component.util.ZipUtil;
import com.pelmeria.papercatalog.resources.papercatalog.searchindex.PageSearchIndex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

public class IdonSearchIndex {

    private static final boolean LOG_DEBUG = false;

    // --------------------------------------------------------------------
    // Fields.
    // --------------------------------------------------------------------

    private com.pelmeria.papercatalog.resources.papercatalog.searchindex.PaperCatalogSearchIndex _searchIndex;

    // --------------------------------------------------------------------
    // Constructors.
    // --------------------------------------------------------------------

    public IdonSearchIndex(ZipFile archiveFile, String searchIndexPath) throws IOException {
        // The elapsed time is measured around the deserialization and logged only when LOG_DEBUG
        // is true.
        long start = System.currentTimeMillis();
        _searchIndex = ZipUtil.deserializeZipEntry(archiveFile, searchIndexPath,
                com.pelmeria.papercatalog.resources.papercatalog.searchindex.PaperCatalogSearchIndex.class);
        long stop = System.currentTimeMillis();
        if(LOG_DEBUG) Log.d("IdonSearchIndex", "Loading search index took " + (stop - start) + " ms.");
    }

    public IdonSearchIndex(com.pelmeria.papercatalog.resources.papercatalog.searchindex.PaperCatalogSearchIndex searchIndex){
        _searchIndex = searchIndex;
    }

    // --------------------------------------------------------------------
    // Public methods.
    // --------------------------------------------------------------------

    public List<Integer> search(String searchString) {
        List<Integer> ret = new ArrayList<Integer>();
        // Only the query is lowercased; page tokens are compared as stored.
        searchString = searchString.toLowerCase();

        int pageIndex = 0;
        for (PageSearchIndex pageSearchIndex : _searchIndex.getPageSearchIndices()) {
            String searchTokens = pageSearchIndex.getSearchTokens();

            // A page matches when its token string contains the query anywhere. Pages with null
            // tokens are skipped but still counted, so for tokens "red pump", null, "pump valve"
            // and query "PUMP" the result is [0, 2].
            if (searchTokens != null && searchTokens.contains(searchString)) {
                ret.add(pageIndex);
            }

            pageIndex += 1;
        }

        return ret;
    }


}
