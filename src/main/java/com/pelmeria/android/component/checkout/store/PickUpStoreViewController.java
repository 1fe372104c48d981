/*
 * Checkout step where the user picks a pickup store from the shop's store list. onCreateView calls
 * createAdapter, which wraps the stores in a name-sorted EntityList and a single-choice
 * SelectionEntityList that preselects the id held by the PickupStoreModel. The search action and
 * onAppear narrow or clear that EntityList through setFilter. onSelectionUpdated enables the next
 * button only while a store is selected, and onContinue writes the chosen id back to the model
 * before asking the CheckoutManager for the next step. Only createAdapter assigns _entityList, so
 * setFilter depends on the view having been created first.
 */
package com.pelmeria.android.component.checkout.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelmeria.android.common.lists.EntityIdInitialSelectionStrategy;
import com.pelmeria.android.common.lists.InitialSelectionStrategy;
import com.pelmeria.android.common.lists.ListItemClickListener;
import com.pelmeria.android.common.lists.SelectionEntityListItemAdapter;
import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.CheckoutTransition;
import com.pelmeria.android.component.checkout.viewcontrollers.CheckoutViewController;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.entitylist.SelectionEntityList;
import com.pelmeria.android.model.entitylist.SelectionEntityListObserver;
import com.pelmeria.android.model.selection.ChoiceMode;
import com.pelmeria.android.model.selection.SelectionModel;
import com.pelmeria.android.model.shop.store.Store;
import com.pelmeria.android.model.shop.store.StoreList;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.util.ActionBarUtil;
import com.pelmeria.android.util.SoftKeyboardUtil;
import com.pelmeria.ifxshop.R;

public class PickUpStoreViewController
extends CheckoutViewController
implements SearchView.OnQueryTextListener, SelectionEntityListObserver<SelectionModel<Store>>
{ 
	private static final boolean LOG_DEBUG = false;

	private static final int MENU_SEARCH = 101;

	/**
	 * Supplies the preselected store id and receives the chosen id in onContinue.
	 */
	private PickupStoreModel _model;

	protected EntityList<Store> _entityList;

	/**
	 * Single-choice selection over _entityList; read by onContinue and onSelectionUpdated.
	 */
	protected SelectionEntityList<Store> _selectionList;

    public PickUpStoreViewController(CheckoutManager checkoutManager, CheckoutState checkoutState, PickupStoreModel model) {
		super(checkoutManager, checkoutState);
		_model = model;
	}

	@Override
	public String getTitle() {
		return getContext().getString(R.string.stores);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Context context = getNavigationBar().getContext();
		SearchView searchView = new SearchView(context);
		searchView.setOnQueryTextListener(this);
		Drawable searchDrawable = ActionBarUtil.getTintedActionMenuIcon(context, R.drawable.ic_btn_search);
	    MenuItem item = menu.add(Menu.NONE, MENU_SEARCH, Menu.NONE, R.string.search).setIcon(searchDrawable);
	    MenuItemCompat.setActionView(item, searchView);
	    MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
	    MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
	    	@Override
	    	public boolean onMenuItemActionExpand(MenuItem item) {
	    		return true;
	    	}
	    	@Override
	    	public boolean onMenuItemActionCollapse(MenuItem item) {
	    		// Closing the search action drops the filter, so all stores are listed again.
	    		setFilter(null);
	    		return true;
	    	}
	    });
	    super.onPrepareOptionsMenu(menu);
	    return true;
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater) {
		// Inflated without a parent, which the lint suppression covers.
		ListView listView = (ListView) inflater.inflate(R.layout.checkout_listview, null);
		listView.setOnItemClickListener(new ListItemClickListener());
		ListAdapter adapter = createAdapter();
		listView.setAdapter(adapter);
		return listView;
	}

	/**
	 * Builds the list stack in order: the sorted store list, then the single-choice selection over
	 * it with its initial-selection rule, then this controller as selection observer, and finally
	 * the adapter that renders rows through StoreListItemFactory.
	 */
	protected ListAdapter createAdapter() {
		StoreListItemFactory listItemFactory = new StoreListItemFactory(getContext());
		InitialSelectionStrategy<Store> initialSelectionStrategy = getInitialSelectionStrategy();
		_entityList = getEntityList();
		_selectionList = new SelectionEntityList<Store>(_entityList, ChoiceMode.SINGLE);
		_selectionList.setInitialSelectionStrategy(initialSelectionStrategy);
		_selectionList.addSelectionObserver(this, true);
		return new SelectionEntityListItemAdapter<Store>(getContext(), _selectionList, listItemFactory);
	}

	/**
	 * Wraps the shop's store entities in a new EntityList ordered by StoreSorter, so stores are
	 * listed by name, ignoring case.
	 */
	protected EntityList<Store> getEntityList() {
		StoreList storeList = getApp().getShop().getStoreList();
		EntityList<Store> entityList = new EntityList<Store>(storeList.getEntityList());
		StoreSorter storeComparator = new StoreSorter();
		entityList.setComparator(storeComparator);
		return entityList;
	}

	/**
	 * When the model holds no pickup id, the strategy is created with a null id.
	 */
	protected InitialSelectionStrategy<Store> getInitialSelectionStrategy() {
		Integer pickupId = getModel().getPickupStoreId();
		Ident32 id = (pickupId != null) ? new Ident32(pickupId) : null;
		return new EntityIdInitialSelectionStrategy<Store>(id);
	}

	@Override
	public void onAppear() {
		setFilter(null);
		super.onAppear();
		getApp().getTracker().trackAppView(DefaultTrackCategory.Checkout, DefaultTrackContext.Checkout, "PickupStore");
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		setFilter(newText);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		Context context = getContext();
		View view = getView();
		SoftKeyboardUtil.hideKeyboard(context, view);
		return true;
	}

	/**
	 * Null removes the filter. Other text is trimmed first, so "  Ring " filters on "Ring".
	 */
	protected void setFilter(String filterText) {
		StoreFilter filter = (filterText != null) ? new StoreFilter(filterText.trim()) : null;
		_entityList.setFilter(filter);
	}

	@Override
	protected void onContinue() {
		SelectionModel<Store> selectionModel = _selectionList.getSelectedModel();
		if(selectionModel != null) {
			Store store = selectionModel.getObject();
			int id = store.getStoreId();
			getModel().setPickupStoreId(id);
			getCheckoutManager().next(this, CheckoutTransition.NEXT);
		}
	}

	@Override
	protected void onBack() {
		getCheckoutManager().back(this);
	}

	@Override
	public void onSelectionUpdated(SelectionEntityList entity) {
		boolean valid = (_selectionList.getSelectedModel() != null);
		MenuItem nextItem = getNextButton();
		if(nextItem != null) nextItem.setEnabled(valid);
	}
	
	public PickupStoreModel getModel() {
		return _model;
	}
}
