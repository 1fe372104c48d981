/*
 * Shows the suppliers as a sorted list with letter section headers, filtered live by a search
 * field in the options menu, and opens a catalog when a supplier is tapped. onCreateView builds
 * the list and search views, loads the suppliers once and calls updateList, which rebuilds _items
 * and the adapter from _suppliers and _query. The search callbacks store the query and rebuild the
 * list, and onPrepareOptionsMenu re-attaches the same SearchView and restores the query. Taps look
 * up positions in _items, so it must be the list last handed to the adapter.
 */
package com.pelmeria.android.component.supplier;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmeria.android.common.lists.SectionListItemAdapter;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.SectionListItem;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.model.shop.supplier.Supplier;
import com.pelmeria.android.model.shop.supplier.SupplierList;
import com.pelmeria.android.model.text.TextComparator;
import com.pelmeria.android.model.text.TextExtractor;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SupplierViewController extends ViewController implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener
{
    protected View _titleView;

    /**
     * Filter text as typed; onQueryTextChange turns an empty string into null, so null means no
     * filtering.
     */
    protected String _query;
    protected List<Supplier> _suppliers;
    /**
     * Rows in display order, headers and suppliers mixed; item clicks look up their position here.
     */
    protected ArrayList<ListItem> _items;

    // views
    protected ListView _listView;
    protected SearchView _searchView;

    @Override
    public String getTitle()
    {
        return getContext().getString(R.string.suppliers);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater)
    {
        _listView = new ListView(getContext());
        _listView.setFastScrollEnabled(true);
        _listView.setOnItemClickListener(this);
        // Any scroll or fling dismisses the soft keyboard; the idle state leaves it alone.
        _listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    hideKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // create search view
        _searchView = new SearchView(getNavigationBar().getContext());
        _searchView.setQueryHint(getContext().getString(R.string.search_hint));
        _searchView.setIconifiedByDefault(true);
        _searchView.setOnQueryTextListener(this);

        // load suppliers
        SupplierList supplierList = new SupplierList();
        // Loaded once per view creation; updateList, called next, reads this list and _listView,
        // so both must be assigned first.
        _suppliers = supplierList.getSuppliers();

        // update list
        updateList();

        return _listView;

    }

    @Override
    public void onAppear()
    {
        super.onAppear();
    }

    @Override
    public void onDisappear()
    {
        // close keyboard if open
        hideKeyboard();
    }

    // region click listeners
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // get selected list item
        ListItem listItem = _items.get(position);

        // is it a supplier?
        if(listItem instanceof SupplierItem) {

            // get selected supplier
            SupplierItem item = (SupplierItem)listItem;
            Supplier supplier = item.getSupplier();

            // department based catalog?
            int[] departmentIds = supplier.getDepartmentIds();
            // A supplier without department ids ignores the tap and nothing opens.
            if(departmentIds != null) {

                // show catalog for supplier
                // pass supplier title to display
                Intent intent = new Intent(getContext(), getApp().getComponentFactory().getCatalogViewControllerClass());
                // A single id goes as an int under departmentId, any other count, including an
                // empty array, as an int array under departmentIds; e.g. {7} sends departmentId=7
                // while {7, 9} sends departmentIds.
                if(departmentIds.length == 1) {
                    intent.putExtra("departmentId", departmentIds[0]);
                } else {
                    intent.putExtra("departmentIds", departmentIds);
                }
                intent.putExtra("title", supplier.getName());
                intent.putExtra("supplierId", supplier.getSupplierId());
                getNavigationController().addViewController(intent);
            }
        }
    }

    public boolean onQueryTextSubmit(String query) {
        // Submitting filters exactly as typing does.
        return onQueryTextChange(query);
    }

    public boolean onQueryTextChange(String newText) {
        _query = newText;
        // Storing an empty query as null brings back the full list with its A to Z headers; e.g.
        // clearing the field after typing "ba" shows every supplier again.
        if(_query.length() == 0) {
            _query = null;
        }
        updateList();
        // Returning true tells the SearchView the change was handled here.
        return true;
    }
    //endregion

    // region helper methods
    protected void updateList()
    {
        // Each call rebuilds the rows from scratch: optional headers, matching suppliers, a sort,
        // then merging of adjacent headers.
        Context context = getContext();

        // create list of list items
        ArrayList<ListItem> items = new ArrayList<>();

        // fill in section headers
        if(context.getResources().getBoolean(R.bool.showSectionHeadersInSupplierSearchResults) || _query == null) {
            // All 26 headers A to Z are added when the list is unfiltered, and also during a
            // search when the showSectionHeadersInSupplierSearchResults flag is true; a search
            // with the flag false gets no headers.
            char c;
            for(c = 'A'; c <= 'Z'; c++) {
                items.add(new SectionListItem(context, String.valueOf(c)));
            }
        }

        // match
        if(_query == null) {
            for (Supplier supplier : _suppliers) {
                items.add(new SupplierItem(context, supplier));
            }
        } else {
            // Matching is a case-insensitive substring test on the name, lowercasing both sides
            // with the device locale; e.g. the query "Ba" matches the name "Kebab".
            Locale locale = context.getResources().getConfiguration().locale;
            String query = _query.toLowerCase(locale);
            for (Supplier supplier : _suppliers) {
                if (supplier.getName().toLowerCase(locale).contains(query)) {
                    items.add(new SupplierItem(context, supplier));
                }
            }
        }

        // sort
        TextExtractor<ListItem> textExtractor = new ListItemTextExtractor();
        // Headers and suppliers are sorted together by the text ListItemTextExtractor gives them,
        // so both kinds share one ordering.
        Collections.sort(items, new TextComparator(textExtractor, true));

        // remove empty headers
        Iterator<ListItem> iter = items.iterator();
        // Each run of adjacent headers, meaning letters with no supplier between them, collapses
        // into its first header renamed to span the run; e.g. sorted rows A, Apple, B, C, D, Dill
        // leave B renamed "B-D" with C and D removed. A lone header keeps its name, and a run at
        // the very end merges the same way, e.g. "X-Z".
        while(iter.hasNext()) {

            // for every section list item ...
            ListItem item = iter.next();
            if(item instanceof SectionListItem) {

                // check if next is also a section list item
                String sectionName = ((SectionListItem) item).getName();
                String nextSectionName = null;
                while(iter.hasNext())
                {
                    ListItem nextItem = iter.next();
                    if(!(nextItem instanceof SectionListItem)) {
                        // The supplier row that ends the run has already been consumed here, so
                        // the outer loop resumes after it; only headers need processing, so
                        // skipping it loses nothing.
                        break;
                    }
                    nextSectionName = ((SectionListItem) nextItem).getName();
                    // Removing through the iterator keeps both loops valid while the list shrinks.
                    iter.remove();
                }

                // is there a next?
                if(nextSectionName != null) {
                    ((SectionListItem) item).setName(sectionName + "-" + nextSectionName);
                }
            }
        }

        // create adapter
        ListAdapter listAdapter = new SectionListItemAdapter(context, items, textExtractor);

        // done
        _items = items;
        // _items and the adapter hold the same list object, so a clicked position indexes the row
        // the user saw.
        _listView.setAdapter(listAdapter);
    }

    protected void showKeyboard()
    {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles rather than sets: a second call while the keyboard is shown hides it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    protected void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skipped while the search view doesn't exist yet, e.g. when onDisappear comes before
        // onCreateView.
        if(_searchView != null) {
            imm.hideSoftInputFromWindow(_searchView.getWindowToken(), 0);
        }
    }
    //endregion

    // region search
    @Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
        // remove search view from its previous parent
        ViewParent viewParent = _searchView.getParent();
        // A View can have only one parent, so the SearchView reused across menu rebuilds must
        // leave its old container first; Android throws IllegalStateException when a view that
        // still has a parent is added again.
        if(viewParent instanceof ViewGroup) {
            ((ViewGroup)viewParent).removeView(_searchView);
        }

        // create menu item
        MenuItem item = menu.add(R.string.search).setIcon(R.drawable.abc_ic_search_api_material);
        MenuItemCompat.setActionView(item, _searchView);
        // Always shown in the bar, collapsed to an icon until tapped.
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS |
                MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        // set query in search field
        if(_query != null) {
            // The listener is detached while the item expands and the field is refilled, so these
            // programmatic changes don't reach onQueryTextChange and overwrite _query or rebuild
            // the list mid-restore; false means the query is not submitted.
            _searchView.setOnQueryTextListener(null);
            MenuItemCompat.expandActionView(item);
            _searchView.setQuery(_query, false);
            _searchView.setOnQueryTextListener(this);
        }

        return true;
    }
    //endregion

    //region helper classes
    private static class ListItemTextExtractor implements TextExtractor<ListItem>
    {
        /**
         * Supplies the sort and section text for both row kinds; any other ListItem type throws,
         * and updateList only ever adds these two.
         */
        public String getText(ListItem source)
        {
            String text;
            if(source instanceof SupplierItem) {
                SupplierItem item = (SupplierItem)source;
                text = item.getName();
            } else if(source instanceof SectionListItem) {
                SectionListItem item = (SectionListItem)source;
                text = item.getName();
            } else {
                throw new IllegalArgumentException("unsupported list item: " + source);
            }
            return text;
        }
    }
    //endregion

    //region SupplierItem
    protected static class SupplierItem extends ListItem
    {
        /**
         * The row wraps one supplier; the inflater comes from the construction context and is used
         * only for new row views.
         */
        private Supplier _supplier;
        private LayoutInflater _layoutInflater;

        public SupplierItem(Context context, Supplier supplier)
        {
            super(context);
            _supplier = supplier;
            _layoutInflater = LayoutInflater.from(context);
        }

        public Supplier getSupplier()
        {
            return _supplier;
        }

        public String getName()
        {
            return _supplier.getName();
        }

        public View getView(View convertView, ViewGroup parent)
        {
            View view;
            // Only a freshly inflated view gets the caret added; a passed-in convertView is reused
            // as is, with no second caret.
            if(convertView != null) {
                view = convertView;
            } else {

                // create view
                view = _layoutInflater.inflate(R.layout.list_item_text, null);

                // add caret on right side
                ViewGroup frame = (ViewGroup)view.findViewById(R.id.widget_frame);
                frame.addView(_layoutInflater.inflate(R.layout.caret, null));
            }

            // set text
            TextView textView = (TextView)view.findViewById(R.id.text);
            // The text is set on every call because a reused view may still show another
            // supplier's name.
            textView.setText(_supplier.getName());

            return view;
        }
    }
    //endregion
}
