/*
 * A screen that looks up articles by a short number and lists the matches. onCreate builds the
 * catalog search engine with this controller as its result listener and builds the results
 * adapter. onCreateView inflates the layout, binds the adapter and the item click listener, and
 * creates a QuickAddSearchController over the same engine. onAppear, onDisappear and
 * onPrepareOptionsMenu pass on to that search controller, so the view must exist before they run.
 * Results come back through onSearchResultsAvailable, which hides the keyboard, sets the status
 * text from the total count and gives the result to the adapter.
 */
package com.pelmeria.sonepar.component.search;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.catalog.CatalogOnItemClickListener;
import com.pelmeria.android.component.search.ActionBarSearchController;
import com.pelmeria.android.component.search.CatalogSearchEngine;
import com.pelmeria.android.component.search.CatalogSearchResult;
import com.pelmeria.android.component.search.CatalogSearchResultsAdapter;
import com.pelmeria.android.component.search.SearchEngine;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.IntentUtil;
import com.pelmeria.android.util.SoftKeyboardUtil;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.service.analytics.SoneparTrackCategory;
import com.pelmeria.sonepar.service.analytics.SoneparTrackContext;

public class QuickAddViewController extends ViewController implements SearchEngine.SearchEngineResultListener<CatalogSearchResult> {

    /**
     * This intent extra key holds a TrackContext. When it is absent, onCreate falls back to
     * SoneparTrackContext.QuickSearch.
     */
    public static final String EXTRA_TRACK_CONTEXT = "trackContext";

    private static final boolean LOG_DEBUG = false;

    protected ActionBarSearchController _actionBarSearchController;
    protected ListView _listView;
    protected TextView _statusText;
    protected SearchEngine<CatalogSearchResult> _searchEngine;
    protected CatalogSearchResultsAdapter _adapter;

    private TrackContext _trackContext;

    @Override
    public void onCreate() {
        super.onCreate();
        _trackContext = IntentUtil.getSerializableExtra(getIntent(), EXTRA_TRACK_CONTEXT, SoneparTrackContext.QuickSearch);
        int[] resourceIds = new int[]{5, 2};
        // Passing this as the listener sends search results to onSearchResultsAvailable, and the
        // engine is tracked with this screen's category and context.
        _searchEngine = new CatalogSearchEngine(getApp(),  resourceIds, null, this, this.trackCategory(), this.trackContext());

        // The adapter always tracks with Search and QuickSearch, whatever context the intent
        // supplied.
        _adapter = new CatalogSearchResultsAdapter(getApp(), getActivity(), this, 32, DefaultTrackCategory.Search, SoneparTrackContext.QuickSearch);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.quick_add, null);
        _statusText = (TextView) view.findViewById(R.id.text);
        _listView =  (ListView) view.findViewById(R.id.list);
        _listView.setAdapter(_adapter);

        CatalogOnItemClickListener itemClickListener = new CatalogOnItemClickListener(this);
        // Item clicks also always track with QuickSearch. Only the app view in onAppear uses the
        // context from the intent.
        itemClickListener.setTrackContext(SoneparTrackContext.QuickSearch);
        _listView.setOnItemClickListener(itemClickListener);

        // The search controller is created here and not in onCreate, so the lifecycle callbacks
        // below depend on the view having been created.
        _actionBarSearchController = new QuickAddSearchController(getContext(), _searchEngine);
        return view;
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.quick_add_title);
    }

    @Override
    public void onAppear() {
        super.onAppear();
        _actionBarSearchController.onAppear();

        // The app view is tracked every time the screen appears, using trackContext(), which
        // subclasses may override.
        getApp().getTracker().trackAppView(this.trackCategory(), this.trackContext());
    }

    @Override
    public void onDisappear() {
        // The search controller is torn down before super, the reverse of the order in onAppear.
        _actionBarSearchController.onDisappear();
        super.onDisappear();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        _actionBarSearchController.onPrepareOptionsMenu(menu);
        return true;
    }

    protected TrackCategory trackCategory() {
        return SoneparTrackCategory.QuickSearch;
    }
    protected TrackContext trackContext() {
        return _trackContext;
    }

    @Override
    public void onSearchResultsAvailable(CatalogSearchResult searchResult) {
        SoftKeyboardUtil.hideKeyboard(getContext(), getView());
        // A null result counts as zero articles. The adapter still receives the null.
        int totalCount = 0;
        if (searchResult != null) {
            totalCount = searchResult.getTotalResultCount();
        }
        // The list background turns white only when at least one article is found. The zero case
        // leaves whatever background was there before.
        switch(totalCount) {
            case 0:
                _statusText.setText(R.string.quick_add_no_articles_found);
                break;
            case 1:
                _statusText.setText(R.string.quick_add_one_article_found);
                _listView.setBackgroundResource(android.R.color.white);
                break;
            default:
                _statusText.setText(R.string.quick_add_two_or_more_articles_found);
                _listView.setBackgroundResource(android.R.color.white);
        }
        _adapter.setSearchResult(searchResult);
    }
}
