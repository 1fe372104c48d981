/*
 * Builds the screen for picking values of one attribute: a list backed by ValuesAdapter, with a
 * search field above it that filters values by name. Typing updates one reusable ValueFilter and
 * hands it to the adapter, and tapping a row toggles that value's selection model. The search
 * field stays hidden unless the attribute has more than SEARCH_BAR_LIMIT visible values. The soft
 * keyboard is hidden on submit or when the list starts to scroll.
 */
package com.pelmeria.android.component.search.attribute;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmeria.android.component.search.attribute.model.AttributeSearchModel;
import com.pelmeria.android.component.search.attribute.model.Value;
import com.pelmeria.android.component.search.attribute.model.ValuesAttribute;
import com.pelmeria.android.model.filter.TextFilter;
import com.pelmeria.android.util.SoftKeyboardUtil;
import com.pelmeria.android.util.ThemeUtil;
import com.pelmeria.ifxshop.R;

public class ValuesAttributeView implements OnScrollListener {
	/**
	 * The search bar appears from 12 visible values up; with exactly 11 it stays hidden.
	 */
	private static int SEARCH_BAR_LIMIT = 11;

	private ValuesAdapter _adapter;
	private ValuesAttribute _attribute;
	private Context _context;
	private boolean _autoUpdate;
	private ValueFilter _filter;
	
	private SearchView _searchView;
	private AttributeSearchModel _attributeSearchModel;
	
	private ListView _listView;
	
	private View _view;
	
	public ValuesAttributeView(Context context, AttributeSearchModel attributeSearchModel, ValuesAttribute attribute, boolean autoUpdate) {
		_context = context;
		_filter = new ValueFilter(null);
		_attributeSearchModel = attributeSearchModel;
		// createView must run before setAttribute, which uses the list and search views it
		// creates; _autoUpdate must also be set first because setAttribute passes it to the new
		// adapter.
		_view = createView();
		
		_autoUpdate = autoUpdate;
		
		setAttribute(attribute);
	}
	
	public View getView() {
		return _view;
	}

	@SuppressLint("InflateParams")
	private View createView() {
		ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(_context).inflate(R.layout.attribute_values, null);
		
		_listView = (ListView) viewGroup.findViewById(R.id.list);
		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				

				Value value = _adapter.getItem(position);
				value.getSelectionModel().toggleSelection();
			}
			
		});
		
		final Context context = _context;
		
		ViewGroup searchViewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.attribute_values_search_view, viewGroup, false);
		searchViewGroup.setBackgroundColor(ThemeUtil.resolveAttributeColor(context, R.attr.attributeMainBackgroundColor));
		// Index 0 places the search bar before the list among the group's children.
		viewGroup.addView(searchViewGroup, 0);
		
		SearchView searchView = (SearchView) searchViewGroup.findViewById(R.id.search);
		_searchView = searchView;
		_searchView.setVisibility(View.GONE);
		
		searchView.setIconified(false);
		
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				SoftKeyboardUtil.hideKeyboard(context, _searchView);
				// Returning false leaves the SearchView's default submit handling in place after
				// the keyboard is hidden.
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				updateFilter(newText);
				// Every keystroke refilters at once; returning true marks the change as handled.
				return true;
			}
		});
		searchView.clearFocus();
		
		_listView.setOnScrollListener(this);
		
		return viewGroup;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		// Any scroll, whether a touch scroll or a fling, dismisses the keyboard so it does not
		// cover the list; returning to idle does nothing.
		if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
			 SoftKeyboardUtil.hideKeyboard(_context, _listView);
		}
			
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
	private void setAttribute(ValuesAttribute attribute) {
		_attribute = attribute;
		_adapter = new ValuesAdapter(_context, _attribute, _autoUpdate);

		if (attribute.getVisibleValues().size() > SEARCH_BAR_LIMIT) {
			_searchView.setVisibility(View.VISIBLE);
		}

		_listView.setAdapter(_adapter);
	}
	
	private void updateFilter(String text) {
		
		if (_adapter != null) {
			
			// The same ValueFilter is reused: its pattern changes and it is set on the adapter
			// again each time.
			_filter.setPattern(text);
			_adapter.setFilter(_filter);
		}
	}
	
	private static class ValueFilter extends TextFilter<Value> {

		public ValueFilter(String text) {
			super(text);
		}	
		
		@Override
		protected String extractText(Value model) {
			// Values are matched against their display name.
			return model.getName();
		}		
	}
}
