/*
 * Search screen that lists catalog search results for departments and articles. onCreate builds
 * the CatalogSearchEngine, with this class as result listener, and builds the results adapter.
 * onCreateView builds the list and the ActionBarSearchController, which needs that engine, so
 * onCreate must run first. Typed text flows from the action bar through the engine back to
 * onSearchResultsAvailable, which updates an optional footer with the omitted-result count and
 * hands the result to the adapter. An initial query from the intent is submitted when the view is
 * built.
 */
package com.pelmeria.android.component.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.catalog.CatalogOnItemClickListener;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.DisplayUtil;
import com.pelmeria.android.util.IntentUtil;
import com.pelmeria.ifxshop.R;

/**
 * A ViewController that handles department search.
 *
 */
public class SearchViewController extends ViewController implements SearchEngine.SearchEngineResultListener<CatalogSearchResult> {

    private static final boolean LOG_DEBUG = false;

    /**
     * Intent extra keys: a query to run when the view is created, and the TrackContext to report.
     */
    public static final String SEARCH_QUERY = "searchQuery";
    public static final String EXTRA_TRACK_CONTEXT = "trackContext";

    protected ActionBarSearchController _actionBarSearchController;

    protected CatalogSearchResultsAdapter _adapter;

    protected SearchEngine<CatalogSearchResult> _searchEngine;

    /** ListView used to display search results */
    protected ListView _listView;

    protected TrackContext _trackContext;

    protected TextView _footerView;

    private String _initialSearchQuery;

    @SuppressLint("UseSparseArrays")
    @Override
    public void onCreate() {
        super.onCreate();

        // Without this extra, views are tracked with DefaultTrackContext.Search.
        _trackContext = IntentUtil.getSerializableExtra(getIntent(), EXTRA_TRACK_CONTEXT, DefaultTrackContext.Search);
        _initialSearchQuery = IntentUtil.getSerializableExtra(getIntent(), SEARCH_QUERY, null);

        // 5: departments, 2: articles
        int searchResourceIds[] = new int[] {
                5,
                2
        };

        // No department id is given and both resource ids are requested, so each result carries
        // department ids under 5 and article ids under 2.
        _searchEngine = new CatalogSearchEngine(getApp(), searchResourceIds, null, this, trackCategory(), trackContext());

        _adapter = new CatalogSearchResultsAdapter(getApp(), getActivity(), this, 128,
                trackCategory(),
                DefaultTrackContext.Search);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater layoutInflater) {

        ViewGroup view = (ViewGroup)LayoutInflater.from(getContext()).inflate(
                R.layout.department_listview, null);

        _listView = (ListView) view.findViewById(R.id.list);

        CatalogOnItemClickListener itemClickListener = new CatalogOnItemClickListener(getNavigationController(),
                DefaultTrackContext.Search);
        _listView.setOnItemClickListener(itemClickListener);
        _listView.setOnScrollListener(new HideKeyboardOnScrollListener(getContext()));

        _listView.setAdapter(_adapter);
        _actionBarSearchController = new ActionBarSearchController(getContext(), _searchEngine);
        if (_initialSearchQuery != null) {
            // Submitting with true routes the query through onQueryTextSubmit into the engine, so
            // the search starts at once.
            _actionBarSearchController.getSearchView().setQuery(_initialSearchQuery, true);
        }

        return view;
    }

    protected TrackCategory trackCategory() {
        return DefaultTrackCategory.Search;
    }

    protected TrackContext trackContext() {
        return _trackContext;
    }


    @Override
    public void onAppear() {
        super.onAppear();
        // Runs after the superclass, and the controller shows the keyboard only while the engine
        // holds no query.
        _actionBarSearchController.onAppear();

        getApp().getTracker().trackAppView(trackCategory(), trackContext());
    }

    @Override
    public void onDisappear() {
        // Runs before the superclass, hiding the keyboard and stopping the engine.
        _actionBarSearchController.onDisappear();

        super.onDisappear();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        _actionBarSearchController.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public void onSearchResultsAvailable(CatalogSearchResult searchResults) {

        // The footer is built once, on the first result with omitted items, and is then reused; 12
        // omitted items set its text to the additional_results string formatted with 12.
        if (searchResults != null && searchResults.getOmittedResultCount() > 0) {
            Context context = getContext();
            if (_footerView  == null) {
                _footerView = new TextView(context);
                int padding = DisplayUtil.dipToPixel(context, 10);
                _footerView.setPadding(padding, padding, padding, padding);
                _listView.addFooterView(_footerView);
            }

            _footerView.setText(context.getString(R.string.additional_results, searchResults.getOmittedResultCount()));

        } else if (_footerView != null) {
            // The footer is removed and dropped when a later result, or the null from a reset, has
            // nothing omitted, so the next omission builds a new one.
            _listView.removeFooterView(_footerView);
            _footerView = null;

        }

        _adapter.setSearchResult(searchResults);
    }

}
