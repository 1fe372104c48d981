/*
 * Callback fired once a search index has finished loading and can be queried.
 */
package com.pelmeria.papercatalog.component.search;

public interface OnSearchIndexAvailableListener {

    void onSearchIndexAvailable();
}
