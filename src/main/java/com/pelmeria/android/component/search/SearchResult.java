package com.pelmeria.android.component.search;

/**
 * getTotalResultCount() counts only results that are held; omitted results are reported on their
 * own.
 */
public interface SearchResult {

    /**
     * Returns the total number of search results.
     *
     * @return
     *      The total number of search results.
     */
    int getTotalResultCount();


    /**
     * Returns the number of search results that were omitted.
     *
     * @return
     *      Number of search results that were omitted.
     */
    int getOmittedResultCount();

}
