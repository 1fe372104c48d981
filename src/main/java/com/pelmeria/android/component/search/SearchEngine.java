package com.pelmeria.android.component.search;

public interface SearchEngine<T extends SearchResult> {

    /**
     * Implementations may send null to mean that results were cleared.
     */
    public interface SearchEngineResultListener<T> {
        /**
         * Called with the search results, or null if no search results where provided.
         *
         * @param searchResults
         *      Reference to the result of the most recent search.
         */
        void onSearchResultsAvailable(T searchResults);
    }

    /**
     * Search for the specified query.
     * @param query The query entered by the user.
     */
    void search(String query);

    /**
     * Discards the existing queries.
     * @after The result of getQuery() will be null.
     */
    void reset();

    /**
     * Returns a String with the most recent query.
     * This string is set to null when a Reset action is sent to the search engine.
     * @return A String with the user query.
     */
    String getQuery();

    /**
     * Stops pending search operations.
     */
    void stopSearch();

}
