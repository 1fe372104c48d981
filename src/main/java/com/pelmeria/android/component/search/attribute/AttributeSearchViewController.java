/*
 * Search screen controller that hosts a department list under an attribute search header. onCreate
 * reads the tracking context from the intent, defaulting to DefaultTrackContext.Search, and
 * onCreateView passes it to a DepartmentAttributeSearchPlugin that owns the header, which opens
 * expanded. When the screen appears with the header still expanded, the search field gets focus,
 * and the keyboard opens only if there is no text query yet. Back presses and menu calls go to the
 * plugin first, and the keyboard is hidden when the screen disappears.
 */
package com.pelmeria.android.component.search.attribute;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.widget.TouchEventRelativeLayout;
import com.pelmeria.android.component.catalog.CatalogOnItemClickListener;
import com.pelmeria.android.component.catalog.DepartmentAttributeSearchPlugin;
import com.pelmeria.android.component.catalog.DepartmentListView;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.IntentUtil;
import com.pelmeria.android.util.SoftKeyboardUtil;
import com.pelmeria.ifxshop.R;

public class AttributeSearchViewController extends ViewController {

    public static final String EXTRA_TRACK_CONTEXT = "trackContext";
    private DepartmentAttributeSearchPlugin _attributeSearchPlugin;
    private TrackContext _trackContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before onCreateView, which passes this context to the plugin.
        _trackContext = IntentUtil.getSerializableExtra(getIntent(), EXTRA_TRACK_CONTEXT, DefaultTrackContext.Search);
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater layoutInflater) {
        setTitle(getContext().getString(R.string.search));

        // The root is inflated without a parent; the list layout is inflated against it only for
        // layout params and added to the content area below.
        ViewGroup rootView = (ViewGroup) layoutInflater.inflate(R.layout.department_rootview, null);
        View view = layoutInflater.inflate(R.layout.department_listview, rootView, false);
        DepartmentListView listView = (DepartmentListView) view.findViewById(R.id.list);

        // The plugin needs a TouchEventRelativeLayout root; any other layout fails at once with an
        // exception.
        if (rootView instanceof TouchEventRelativeLayout) {
            // Set up attribute search control.
            _attributeSearchPlugin = new DepartmentAttributeSearchPlugin(getActivity(), this, listView, null,
                    (TouchEventRelativeLayout)rootView, 128, DefaultTrackCategory.Search, _trackContext);
            // Set up the callback that handles user selection in the list.
            CatalogOnItemClickListener clickListener = new CatalogOnItemClickListener(this);
            listView.setOnItemClickListener(clickListener);

            ViewGroup contentView = (ViewGroup) rootView.findViewById(R.id.content);
            contentView.addView(view);

            AllInOneHeaderView headerView = _attributeSearchPlugin.getHeaderView();
            // Starts the header expanded so the search field is showing when the screen opens.
            headerView.expand();
        }
        else {
            throw new RuntimeException("Root view must be a TouchEventRelativeLayout");
        }

        return rootView;
    }

    @Override
    public void onAppear() {
        super.onAppear();

        // Depends on onCreateView having run, since the plugin is used here without a null check.
        AllInOneHeaderView headerView = _attributeSearchPlugin.getHeaderView();
        if (headerView.isExpanded()) {
            headerView.getSearchView().requestFocus();
            if (!_attributeSearchPlugin.getAttributeSearchModel().hasTextQuery()) {
                showKeyboard();
            }
        }
        // Records a screen view with the stored tracking context on each appearance.
        getApp().getTracker().trackAppView(DefaultTrackCategory.Search, _trackContext);
    }

    @Override
    public void onDisappear() {
        super.onDisappear();
        hideKeyboard();
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        // The plugin gets the back press first, and the controller's default handling runs only if
        // the plugin does not handle it.
        if (_attributeSearchPlugin != null) {
            handled = _attributeSearchPlugin.onBackPressed();
        }
        if (handled) {
            return true;
        }
        else {
            return super.onBackPressed();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Plugin menu items are prepared only when the hasAttributeSearch config flag is set.
        boolean hasAttributeSearch = getApp().getConfigBool(R.bool.hasAttributeSearch);
        if (hasAttributeSearch && _attributeSearchPlugin != null) {
            _attributeSearchPlugin.onPrepareOptionsMenu(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (_attributeSearchPlugin != null) {
            _attributeSearchPlugin.onOptionsItemSelected(item);
        }
        // Returns false whether or not the plugin acted on the item.
        return false;
    }

    public void showKeyboard() {
        // Both keyboard helpers target the header's search view and require the plugin to exist.
        View searchView = _attributeSearchPlugin.getHeaderView().getSearchView();
        SoftKeyboardUtil.showKeyboard(getContext(), searchView);
    }

    public void hideKeyboard() {
        View searchView = _attributeSearchPlugin.getHeaderView().getSearchView();
        SoftKeyboardUtil.hideKeyboard(getContext(), searchView);
    }

}
