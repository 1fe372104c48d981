/*
 * Screen that searches the current paper catalog and lists the pages that match. onCreate takes
 * the book from PaperCatalogManager and builds the list adapter and the search engine, with this
 * controller as the engine's result listener. onCreateView must come after, since it hands both to
 * the list and to the action bar search controller. Results arrive in onSearchResultsAvailable and
 * replace the adapter's page indices. Tapping a row raises an event to open that page.
 */
package com.pelmeria.papercatalog.component.search;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.search.ActionBarSearchController;
import com.pelmeria.android.component.search.HideKeyboardOnScrollListener;
import com.pelmeria.android.component.search.SearchEngine;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.events.TabBarEvent;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.papercatalog.R;
import com.pelmeria.papercatalog.component.PaperCatalogManager;
import com.pelmeria.papercatalog.component.model.Book;
import com.pelmeria.papercatalog.event.NavigateToPaperCatalogPageEvent;
import com.pelmeria.papercatalog.service.analytics.PaperCatalogTrackContext;

public class SoneparPaperCatalogSearchViewController extends ViewController implements
        AdapterView.OnItemClickListener,
        SearchEngine.SearchEngineResultListener<PaperCatalogSearchResult>{
    // ----------------------------------------------------
    // Constants.
    // ----------------------------------------------------

    private static final boolean LOG_DEBUG = false;

    // ----------------------------------------------------
    // Service.
    // ----------------------------------------------------

    protected ActionBarSearchController _actionBarSearchController;

    // ----------------------------------------------------
    // Analytics
    // ----------------------------------------------------

    protected TrackContext _trackContext;

    // --------------------------------------------------------------------
    // ListView C.D.
    // --------------------------------------------------------------------

    protected ListView _listView;
    private PaperCatalogSearchResultsAdapter _adapter;

    // --------------------------------------------------------------------
    // Search C.D.
    // --------------------------------------------------------------------

    protected SearchEngine<PaperCatalogSearchResult> _searchEngine;

    // --------------------------------------------------------------------
    // ViewController lifecycle.
    // --------------------------------------------------------------------

    @Override
    @SuppressLint("UseSparseArrays")
    public void onCreate() {
        super.onCreate();

        PaperCatalogManager manager = PaperCatalogManager.getInstance();
        // The book supplies both the search index and the pages shown in each row.
        Book book = manager.getBook();

        // Initialize the search engine
        _searchEngine = new PaperCatalogSearchEngine(book.getPaperCatalogSearchIndex(), this);

        // Initialize the search result adapter.
        _adapter = new PaperCatalogSearchResultsAdapter(
                getContext(), book);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        // Inflate the view
        View view = layoutInflater.inflate(R.layout.department_listview, null);

        // Get the default search list view
        _listView = (ListView)view.findViewById(R.id.list);

        // These listeners and the adapter are attached each time the view is created; the adapter
        // itself was built in onCreate, so the same one is reused if the view is created again.
        _listView.setOnItemClickListener(this);
        _listView.setOnScrollListener(new HideKeyboardOnScrollListener(getContext()));
        _listView.setAdapter(_adapter);

        // Initialize the search controller for the action bar.
        _actionBarSearchController = new ActionBarSearchController(
                getContext(), _searchEngine);

        return view;
    }

    /**
     * Protected so subclasses can change the analytics category and context sent on each
     * appearance.
     */
    protected TrackCategory trackCategory(){
        return DefaultTrackCategory.Search;
    }

    protected TrackContext trackContext() {
        return PaperCatalogTrackContext.Catalog;
    }

    @Override
    public void onAppear() {
        super.onAppear();

        // Must follow onCreateView, which created the action bar search controller.
        _actionBarSearchController.onAppear();

        // Each appearance records one screen view with the category and context above.
        getApp().getTracker().trackAppView(trackCategory(), trackContext());
        // A TabBarEvent with false is sent on appear and one with true on disappear, so the pair
        // brackets the time this screen is visible.
        Event event = new TabBarEvent(false);
        handleEvent(event);
    }

    @Override
    public void onDisappear() {
        _actionBarSearchController.onDisappear();
        Event event = new TabBarEvent(true);
        handleEvent(event);
        // The base call comes last here, mirroring onAppear, where it comes first.
        super.onDisappear();
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Prepare the search menu.
        _actionBarSearchController.onPrepareOptionsMenu(menu);

        return true;
    }


    @Override
    public void onSearchResultsAvailable(PaperCatalogSearchResult searchResults) {
        // A reset delivers no results, which clears the list.
        int[] pageIndices = searchResults != null ? searchResults.getPageIndexArray() : null;

        // setPageIndices keeps the array and refreshes the list; with null, the adapter reports
        // zero rows.
        _adapter.setPageIndices(pageIndices);
    }

    // ----------------------------------------------------
    // AdapterView.OnItemClickListener.
    // ----------------------------------------------------

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reading the item through the list's own adapter keeps it aligned with the position the
        // list reports.
        ListAdapter adapter = _listView.getAdapter();

        // The item is the page index stored at this row, or null if the position is out of range.
        Integer pageIndex = (Integer)adapter.getItem(position);
        NavigateToPaperCatalogPageEvent event = new NavigateToPaperCatalogPageEvent(pageIndex);
        handleEvent(event);
    }

}
