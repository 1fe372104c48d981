/*
 * Runs catalog searches through an AttributeSearchModel and hands the results to one listener.
 * search trims the query and then either resets, which reports null to the listener, or passes the
 * query to the model as its text query. The model later calls onAttributeSearchModelUpdated, which
 * copies article and department ids into a new CatalogSearchResult, but only for the resource ids
 * given at construction. The department id, filter arrays and criteria are forwarded to the model,
 * which the constructor creates and observes.
 */
package com.pelmeria.android.component.search;

import com.pelmeria.android.App;
import com.pelmeria.android.component.search.attribute.model.AttributeSearchModel;
import com.pelmeria.android.component.search.attribute.model.AttributeSearchModelObserver;
import com.pelmeria.android.ifxcore.search.attribute.criteria.SearchCriterion;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;

import java.util.List;

public class CatalogSearchEngine implements
    SearchEngine<CatalogSearchResult>, AttributeSearchModelObserver {
    private static final boolean LOG_DEBUG = false;

    protected boolean _stopped;

    /**
     * Resource ids this engine reports, read by hasResourceId, so the array must not be null.
     */
    private int[] _resourceIds;

    protected App _app;

    /** A listener for search results */
    protected SearchEngineResultListener<CatalogSearchResult> _resultsListener;

    /** The current query string (trimmed user input) */
    protected String _query;

    protected Integer _departmentId;

    private boolean _fullMatchingMode = false;

    private AttributeSearchModel _attributeSearchModel;

    public CatalogSearchEngine(
            App app, int[] resourceIds, Integer departmentId,
            SearchEngineResultListener<CatalogSearchResult> resultsListener, TrackCategory trackCategory, TrackContext trackContext) {
        // Passes null for both filter arrays.
        this(app, resourceIds, departmentId, null, null, resultsListener, trackCategory, trackContext);
    }

    public CatalogSearchEngine(
            App app, int resourceIds[], Integer departmentId, int articleIdfilters[], int deptIdFilters[],
            SearchEngineResultListener<CatalogSearchResult> resultsListener, TrackCategory trackCategory, TrackContext trackContext) {
        _app = app;
        _resourceIds = resourceIds;
        _departmentId = departmentId;
        _resultsListener = resultsListener;

        _attributeSearchModel = new AttributeSearchModel(trackCategory, trackContext);
        _attributeSearchModel.setDepartmentId(departmentId);
        _attributeSearchModel.setFilterArticleIds(articleIdfilters);
        _attributeSearchModel.setFilterDepartmentIds(deptIdFilters);
        _attributeSearchModel.addObserver(this, LOG_DEBUG);
    }

    public void setArticleIds(int[] articleIds) {
        _attributeSearchModel.setFilterArticleIds(articleIds);
    }

    @Override
    public String getQuery() {
        return _query;
    }

    @Override
    public void stopSearch() {
        _stopped = true;
    }

    @Override
    public void search(String query) {

        _stopped = false;
        if (query != null) {
            query = query.trim();
        }
        // The stored query is the trimmed text, so "  soup " is kept as "soup", while "   "
        // becomes empty and leads to reset.
        _query = query;

        if (_query == null || _query.length() == 0) {
            reset();
        } else {
            // In full matching mode "soup" is sent as "|soup|", and otherwise it is sent
            // unchanged.
            String attributeQuery = _fullMatchingMode ? "|" + query + "|" : query;
            _attributeSearchModel.setTextQuery(attributeQuery);
        }
    }

    public boolean isFullMatchingMode() {
        return _fullMatchingMode;
    }

    /**
     * Takes effect on the next call to search, and a query already sent is not resent.
     */
    public void setFullMatchingMode(boolean fullMatching) {
        _fullMatchingMode  = fullMatching;
    }

    @Override
    public void reset() {
        _query = null;
        if (_resultsListener != null) {
            // A null result tells the listener there are no results to show.
            _resultsListener.onSearchResultsAvailable(null);
        }
    }

    @Override
    public void onAttributeSearchModelUpdated(AttributeSearchModel model) {
        // A fresh result is built for each update: with resource ids {5, 2} it holds both id
        // arrays, and with {2} it holds only the article ids under key 2.
        CatalogSearchResult searchResults = new CatalogSearchResult();

        // 2: articles
        if (hasResourceId(2)) {
            int data[] = model.getArticleIds();
            searchResults.addIds(2, data);
        }

        // 5: departments
        if (hasResourceId(5)) {
            int data[] = model.getDepartmentIds();
            searchResults.addIds(5, data);
        }

        _resultsListener.onSearchResultsAvailable(searchResults);
    }

    /**
     * Checks if this component is used for the specified resource.
     *
     * @param resourceId
     *            a resource id
     * @return True if the component is used for the specific resource ID
     */
    private boolean hasResourceId(int resourceId) {

        // Linear scan over the configured ids that returns at the first match.
        for (int i = 0; i < _resourceIds.length; i++) {
            if (_resourceIds[i] == resourceId) {
                return true;
            }
        }
        return false;
    }

    public void setCriteria(List<SearchCriterion> criteria) {
        _attributeSearchModel.setCriteria(criteria);
    }
}
