/*
 * Adds a text search field to a department list's header and filters the list in place. The
 * constructor inflates the search layout into the header container, builds a CatalogSearchEngine
 * over the department's id, article ids and child department ids, and connects the field to it
 * through a SearchWidgetController. Each result sets or clears a CatalogSearchResultFilter on the
 * list's existing CatalogCellAdapter. The plugin also hides the keyboard while the list scrolls
 * and decides whether pull gestures over the search view are accepted.
 */
package com.pelmeria.android.component.catalog;

import android.app.Activity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.pelmeria.android.App;
import com.pelmeria.android.common.lists.ListViewUtil;
import com.pelmeria.android.common.pulldown.PullDownListener;
import com.pelmeria.android.common.pulldown.PullDownUtil;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.widget.TouchEventRelativeLayout;
import com.pelmeria.android.component.catalog.tableviewcells.CatalogCellAdapter;
import com.pelmeria.android.component.search.CatalogSearchEngine;
import com.pelmeria.android.component.search.CatalogSearchResult;
import com.pelmeria.android.component.search.CatalogSearchResultFilter;
import com.pelmeria.android.component.search.SearchEngine;
import com.pelmeria.android.component.search.SearchWidgetController;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.util.SoftKeyboardUtil;
import com.pelmeria.ifxshop.R;

public class DepartmentSearchPlugin implements
	SearchEngine.SearchEngineResultListener<CatalogSearchResult>, AbsListView.OnScrollListener, PullDownListener {
	
	private static final boolean LOG_DEBUG = false;

	private SearchView _searchView;
	private ListView _listView;
	
	private CatalogSearchEngine _searchEngine;
	private Activity _activity;

	public DepartmentSearchPlugin(Activity activity, ViewController viewController, 
			ListView listView, TouchEventRelativeLayout parent, 
			Department department) {
		_activity = activity;
		_listView = listView;

		ViewGroup headerViewContainer = (ViewGroup) parent.findViewById(R.id.header);
		LayoutInflater inflater = LayoutInflater.from(activity);
		// With a non-null container, inflate attaches the layout to it and returns the container,
		// so the search view is looked up from there.
		View headerView = inflater.inflate(R.layout.attribute_search_view, headerViewContainer);
		_searchView = (SearchView) headerView.findViewById(R.id.search);
		// Shows the field in its expanded state rather than as an icon.
		_searchView.setIconified(false);

		listView.setOnScrollListener(this);

		int departmentId = department.getDepartmentId();
		int[] articleIds = department.getArticleIds();
		int[] departmentIds = department.getChildrenIds();

		App app = App.getInstance();
		_searchEngine = new CatalogSearchEngine(app, getResourceIds(),
				departmentId, articleIds, departmentIds, this,
				DefaultTrackCategory.Department,
				DefaultTrackContext.Assortment);
		// Registering the controller on the search view lets query input reach the search engine.
		SearchWidgetController searchWidgetController = new SearchWidgetController(activity, _searchEngine);
		searchWidgetController.register(_searchView);
		
		PullDownUtil.connectPullDownView(activity, parent, listView, _searchView, this);
	}

	@Override
	public void onSearchResultsAvailable(CatalogSearchResult searchResult) {
		// Assumes the list's adapter, as ListViewUtil returns it, is a CatalogCellAdapter. A null
		// result clears the filter.
		CatalogCellAdapter adapter = (CatalogCellAdapter) ListViewUtil.getAdapter(_listView);
		adapter.setFilter(searchResult != null ? new CatalogSearchResultFilter(searchResult) : null);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any state other than idle, such as touch scrolling or a fling, hides the keyboard.
		if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
			SoftKeyboardUtil.hideKeyboard(_activity, _listView);
		} 
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Resource ids handed to the search engine. Subclasses can override this to supply other ids.
	 */
	protected int[] getResourceIds() {
		return new int[] { 5, 2 };
	}

	@Override
	public boolean onPullDown() {
		// Always accepts a pull-down.
		return true;
	}
	
	@Override
	public boolean onPullUp() {
		CharSequence query = _searchView.getQuery();
		// Accepts a pull-up only while the query is null or empty. For example, with "ab" typed
		// the length is 2 and false is returned.
		return (query == null || query.length() <= 0);
	}
}
