/*
 * Adds attribute and text filtering to a department list by lazily creating an
 * AttributeSearchModel and an AllInOneHeaderView, observing the model, and swapping the list's
 * adapter between a filtered CatalogCellAdapter and the adapter the list held at the first model
 * update. startFiltering hands a callback to a WaitForAttributeSearchExecutor; that callback
 * raises a StartFilterEvent, which opens the header's attribute list. Back presses, options-menu
 * items and pull gestures move the header between its edit, attribute-list, compact and expanded
 * states. The menu contents follow the header state, so onPrepareOptionsMenu has to run again
 * after the state changes. Events this class does not handle go to the ViewController.
 */
package com.pelmeria.android.component.catalog;

import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.pulldown.PullDownListener;
import com.pelmeria.android.common.pulldown.PullDownUtil;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.widget.TouchEventRelativeLayout;
import com.pelmeria.android.component.catalog.tableviewcells.CatalogCellAdapter;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.component.search.HideKeyboardOnScrollListener;
import com.pelmeria.android.component.search.attribute.AllInOneHeaderView;
import com.pelmeria.android.component.search.attribute.event.EditFilterEvent;
import com.pelmeria.android.component.search.attribute.event.StartFilterEvent;
import com.pelmeria.android.component.search.attribute.model.Attribute;
import com.pelmeria.android.component.search.attribute.model.AttributeSearchModel;
import com.pelmeria.android.component.search.attribute.model.AttributeSearchModelObserver;
import com.pelmeria.android.component.search.attribute.util.WaitForAttributeSearchExecutor;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.service.analytics.Tracker;
import com.pelmeria.android.util.DisplayUtil;
import com.pelmeria.ifxshop.R;

public class DepartmentAttributeSearchPlugin implements AttributeSearchModelObserver, PullDownListener {
	private static boolean LOG_DEBUG = false;
	
	/**
	 * Menu item ids added in onPrepareOptionsMenu and matched in onOptionsItemSelected.
	 */
	public static final int MENU_FILTER = 101;
	public static final int MENU_CLOSE = 102;
	public static final int MENU_REMOVE_ALL = 103;
	
	private ActivityBase _activity;
	private ViewController _viewController;
	private ListView _listView;
	private Integer _departmentId;

	private EventHandler _eventHandler;
	private TouchEventRelativeLayout _parent;

	private int _listType;

	/**
	 * Captured at the first model update and restored whenever no filter is active or
	 * stopFiltering runs.
	 */
	private ListAdapter _originalAdapter;

	private WaitForAttributeSearchExecutor _waitForAttributeSearchExecutor;

	private AttributeSearchModel _attributeSearchModel;

	private AllInOneHeaderView _headerView;
	private TextView _footerView;

	private TrackCategory _trackCategory;
	private TrackContext _trackContext;

	/**
	 * Kept so a model update can enable or disable the item while the menu is shown. It is only
	 * assigned when the menu is prepared in attribute-list state.
	 */
	private MenuItem _removeAllMenuItem;

	/**
	 * Stays true until the first model update has captured _originalAdapter, so a filtered adapter
	 * is never captured as the original.
	 */
	private boolean _isFirstSearch = true;
	/**
	 * Cached so a menu rebuilt later enables remove-all according to the model's last update.
	 */
	private boolean _hasActiveAttributes;
	/**
	 * Read by updateFooter, so it must be assigned before updateFooter runs in
	 * onAttributeSearchModelUpdated.
	 */
	private boolean _hasActiveFilters;
	
	public DepartmentAttributeSearchPlugin(ActivityBase activity, ViewController viewController, ListView listView, 
			Integer departmentId, TouchEventRelativeLayout parent, int listType, 
			TrackCategory trackCategory, TrackContext trackContext) {
		_activity = activity;
		_viewController = viewController;
		_listView = listView;
		_departmentId = departmentId;
		_parent = parent;
		_listType = listType;
		
		_trackCategory = trackCategory;
		_trackContext = trackContext;
		
		listView.setOnScrollListener(new HideKeyboardOnScrollListener(activity));
		
		// Routes pull gestures on the list to onPullDown and onPullUp.
		PullDownUtil.connectPullDownListener(activity, parent, listView, this);
		
		_eventHandler = new CustomEventHandler();
	}
	
	/**
	 * Handle the back-press event.
	 * @return true if event was handled, false if event should be handled by default handler.
	 */
	public boolean onBackPressed() {
		// Without a header view nothing is open for editing, so the press falls through to the
		// default handler.
		if (_headerView != null) {
			switch (_headerView.getState()) {
			case AllInOneHeaderView.STATE_EDIT_ATTRIBUTE:
				// Leaving an attribute editor goes back to the list only if the editor was opened
				// from the list. Otherwise the header collapses.
				if (_headerView.getPreviousState() == AllInOneHeaderView.STATE_ATTRIBUTE_LIST) {
					_headerView.showAttributeList();
				} else {
					compactIfPossible();
				}
				return true;
			case AllInOneHeaderView.STATE_ATTRIBUTE_LIST:
				compactIfPossible();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Create options menu.
	 * @param menu 
	 * @return true if menu was prepared, false if default menu should be used.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Offers Done while an attribute is edited, and Remove all while the attribute list shows;
		// Remove all is enabled only when attributes are active.
		if (_headerView != null) {
			switch (_headerView.getState()) {
			case AllInOneHeaderView.STATE_EDIT_ATTRIBUTE:
				MenuItem closeItem = menu.add(Menu.NONE, MENU_CLOSE, Menu.NONE, R.string.done);
				MenuItemCompat.setShowAsAction(closeItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);			
				break;
			case AllInOneHeaderView.STATE_ATTRIBUTE_LIST:
				_removeAllMenuItem = menu.add(Menu.NONE, MENU_REMOVE_ALL, Menu.NONE, R.string.remove_all_attributes);			
				_removeAllMenuItem.setEnabled(_hasActiveAttributes);
				MenuItemCompat.setShowAsAction(_removeAllMenuItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);			
				break;
			}
		}
		if (_headerView == null || _headerView.isCompact() || _headerView.isExpanded()) {
			MenuItem searchItem = menu.add(Menu.NONE, MENU_FILTER, Menu.NONE, R.string.filter);
			MenuItemCompat.setShowAsAction(searchItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);			
		}
		return true;
	}
	
	/**
	 * Handle an options-menu item.
	 * @param item - clicked item
	 * @return true if item was handled, false if default handler should handle.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns false for every id, including handled ones, so the caller's default handling
		// still runs.
		switch (item.getItemId()) {
		case MENU_FILTER:
			startFiltering();
			break;
		case MENU_CLOSE:
			if (_headerView != null && _headerView.isEditing()) {
				compactIfPossible();
			}
			break;
		case MENU_REMOVE_ALL:
			// The model exists here, because this item is only added once the header view, which
			// creates the model, exists. Filters are cleared first, then the header collapses and
			// the original adapter returns.
			_attributeSearchModel.removeAttributeFilters();
			compactIfPossible();
			stopFiltering();
			break;
		}
		return false;
	}

	/**
	 * A new executor is created on each call. The callback is registered before loadAttributeList
	 * starts, so it is already in place when the load begins.
	 */
	public void startFiltering() {
		final AttributeSearchModel attributeSearchModel = getAttributeSearchModel();
		_waitForAttributeSearchExecutor = new WaitForAttributeSearchExecutor(attributeSearchModel);
		_waitForAttributeSearchExecutor.execute(new Runnable() {
			@Override
			public void run() {
				StartFilterEvent event = new StartFilterEvent(attributeSearchModel);
				_eventHandler.handleEvent(event);
			}
		});
		attributeSearchModel.loadAttributeList();
	}
	
	public void stopFiltering() {
		_listView.setAdapter(_originalAdapter);
	}

	/**
	 * Creates the model only once, bound to the department and the tracking info, and registers
	 * this plugin as its observer.
	 */
	public AttributeSearchModel getAttributeSearchModel() {
		if (_attributeSearchModel == null) {
			_attributeSearchModel = new AttributeSearchModel(_trackCategory, _trackContext);
			_attributeSearchModel.setDepartmentId(_departmentId);
			_attributeSearchModel.addObserver(this, true);
		}
		return _attributeSearchModel;
	}
	
	/**
	 * Creating the header also creates the model if needed. The header sends its events to
	 * _eventHandler.
	 */
	public AllInOneHeaderView getHeaderView() {
		if (_headerView == null) {
			AttributeSearchModel attributeSearchModel = getAttributeSearchModel();
			_headerView = new AllInOneHeaderView(_activity, _viewController, _eventHandler, 
					attributeSearchModel, _parent);
		}
		return _headerView;
	}
	
	@Override
	public void onAttributeSearchModelUpdated(AttributeSearchModel model) {
		boolean hasActiveAttributes = model.hasActiveAttributes();
		boolean textSearchActive = model.hasTextQuery();

		// Filtering counts as active with either attributes or a text query. For example, text
		// only selects TextSearchResults below, while any active attribute selects
		// AttributeSearchResults.
		boolean hasActiveFilters = hasActiveAttributes || textSearchActive;

		if (LOG_DEBUG) {
			Log.d("IFXShop", "onAttributeSearchModelUpdated: " +
				"hasActiveAttributes: " + hasActiveAttributes + ", " +
				"textSearchActive: " + textSearchActive + ", " +
				"hasActiveFilters: " + hasActiveFilters);
		}

		_hasActiveAttributes = hasActiveAttributes;
		if (_removeAllMenuItem != null) {
			_removeAllMenuItem.setEnabled(hasActiveAttributes);
		}
		
		_hasActiveFilters = hasActiveFilters;
		
		if (_isFirstSearch) {
			// Remember the unfiltered adapter once, so it can be restored later.
			_originalAdapter = _listView.getAdapter();
			_isFirstSearch = false;
		}

		// The footer is updated before the adapter swap, using the _hasActiveFilters value just
		// assigned.
		updateFooter(model);


		if (hasActiveFilters) {
			App app = App.getInstance();
			CatalogCellAdapter adapter = new CatalogCellAdapter(app, _activity);

			int[] departmentIds = model.getDepartmentIds();
			// Null id arrays become empty arrays, so the adapter always receives arrays.
			if (departmentIds == null) {
				departmentIds = new int[0];
			}
			int[] articleIds = model.getArticleIds();
			if (articleIds == null) {
				articleIds = new int[0];
			}

			CellFactory cellFactory = app.getComponentFactory().createCatalogCellFactory(_activity, _eventHandler);
			cellFactory.setLayoutType(0);
			cellFactory.setListType(_listType);
			DefaultTrackContext trackContext = hasActiveAttributes ? DefaultTrackContext.AttributeSearchResults 
					: DefaultTrackContext.TextSearchResults;
			cellFactory.setTrackInfo(DefaultTrackCategory.Search, trackContext);
			// Keeps the model's track context the same as the one given to the result cells.
			_attributeSearchModel.setTrackContext(trackContext);
			adapter.setCellFactory(cellFactory);

			adapter.setData(departmentIds, articleIds);

			_listView.setAdapter(adapter);
		} else {
			_listView.setAdapter(_originalAdapter);
		}
	}

	/**
	 * A text query with no active attributes keeps the header expanded; any other combination
	 * compacts it. Uses _attributeSearchModel directly, so the model must already exist.
	 */
	private void compactIfPossible() {
		if (_attributeSearchModel.hasTextQuery() && !_attributeSearchModel.hasActiveAttributes()) {
			getHeaderView().expand();
		} else {
			getHeaderView().compact();
		}
	}

	/**
	 * Shows the excess-key count in a footer only while filters are active. For example, a count
	 * of 12 with an active filter sets the additional_results text with 12, and a count of 0
	 * removes the footer and drops the reference, so the next need creates a new one.
	 */
	private void updateFooter(AttributeSearchModel model) {
		int excessCount = model.getExcessKeysCount();
		if (excessCount > 0 && _hasActiveFilters) {
			Context context = _activity;
			if (_footerView == null) {
				_footerView = new TextView(context);
				// 10 dip of padding, converted to pixels for this display.
				int padding = DisplayUtil.dipToPixel(context, 10);
				_footerView.setPadding(padding, padding, padding, padding);
				_listView.addFooterView(_footerView);
			}
			_footerView.setText(context.getString(R.string.additional_results, excessCount));
		} else if (_footerView != null) {
			_listView.removeFooterView(_footerView);
			_footerView = null;
		}
	}
	
	@Override
	public boolean onPullDown() {
		boolean ret = false;
		AllInOneHeaderView headerView = getHeaderView();
		if (headerView.isCompact()) {
			headerView.expand();
			ret = true;
		}
		if (LOG_DEBUG) {
			Log.d("IFXShop", "onPullDown(): " + ret);
		}
		return ret;
	}
	
	@Override
	public boolean onPullUp() {
		boolean ret = false;
		AllInOneHeaderView headerView = getHeaderView();
		if (headerView.isExpanded() && (
				!_attributeSearchModel.hasTextQuery() 
				|| _attributeSearchModel.hasActiveAttributes())) {
			headerView.compact();
			ret = true;
		}
		if (LOG_DEBUG) {
			Log.d("IFXShop", "onPullUp(): " + ret);
		}
		return ret;
	}

	/**
	 * Handles StartFilterEvent and EditFilterEvent here and forwards every other event to the
	 * ViewController.
	 */
	private class CustomEventHandler implements EventHandler {
		@Override
		public boolean handleEvent(Event event) {
			if (event instanceof StartFilterEvent) {
				return handleStartFilterEvent((StartFilterEvent) event);
			} else if (event instanceof EditFilterEvent) {
				return handleEditFilterEvent((EditFilterEvent) event);
			}
			return _viewController.handleEvent(event);
		}

		protected boolean handleStartFilterEvent(StartFilterEvent event) {
			Tracker tracker = App.getInstance().getTracker();
			tracker.trackAppView(DefaultTrackCategory.FilterSelection, _trackContext);
			getHeaderView().showAttributeList();
			return true;
		}

		protected boolean handleEditFilterEvent(EditFilterEvent event) {
			Attribute attr = event.getAttribute();
			// A non-null attribute opens its editor. A null attribute expands the header and moves
			// focus to its search field.
			if (attr != null) {
				getHeaderView().editAttribute(attr);
			} else {
				getHeaderView().expand();
				getHeaderView().getSearchView().requestFocus();
			}
			return true;
		}
	}
}
