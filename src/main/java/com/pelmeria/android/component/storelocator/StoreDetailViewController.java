/*
 * StoreDetailViewController shows one store as a list. onCreate reads the store id from the intent
 * extras. onCreateView inflates the list and subscribes to the loaded store observable. Each
 * onStoreUpdated call keeps the store and rebuilds the rows. The rows are an optional image, the
 * name and address row, then the cells from the store's cell groups. The rebuilt rows go into a
 * fresh adapter each time.
 */
package com.pelmeria.android.component.storelocator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.common.lists.ListItemClickListener;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.viewcontroller.ViewControllerTransition;
import com.pelmeria.android.component.catalog.articledetail.CellGroupsItemFactory;
import com.pelmeria.android.component.common.pages.CellItemFactory;
import com.pelmeria.android.model.shop.store.Store;
import com.pelmeria.android.model.shop.store.StoreObserver;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;

public class StoreDetailViewController extends ViewController implements StoreObserver
{
	/**
	 * Intent extra key carrying the store id, which must be an Integer.
	 */
	public static final String EXTRA_STORE_ID = "storeId";

	protected int _storeId;

	protected ListView _listView;
	protected Store _store;
	protected Store.Observable _storeObservable;

	public StoreDetailViewController()
	{
	}

	@Override
	public void onCreate()
	{
		final Bundle extras = getIntent().getExtras();
		// Falls back to -1 when the extra is absent. A non-Integer value fails the cast, and
		// missing extras throw before this check.
		_storeId = extras.get(EXTRA_STORE_ID) != null ?
				(Integer) extras.get(EXTRA_STORE_ID) : -1;
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(final LayoutInflater layoutInflater)
	{
		final View view = layoutInflater.inflate(R.layout.store_detail_list_view, null);
		// The list view is assigned before the store is subscribed, because onStoreUpdated leads
		// to setListItems, which uses _listView.
		_listView = (ListView) view.findViewById(R.id.list);
		
		final Store.Observable storeObservable = Store.load(_storeId);		
		setStore(storeObservable);

		return view;
	}
	
	@Override
	public void onAppear(final ViewControllerTransition transition)
	{
		super.onAppear(transition);
		
		getApp().getTracker().trackAppView(DefaultTrackCategory.StoreDetail, DefaultTrackContext.Account);	
	}

	@Override
	public String getTitle()
	{
		return getContext().getString(R.string.store_details);
	}

	protected void updateView()
	{
		final ArrayList<ListItem> items = buildListItems();
		setListItems(items);
	}

	/**
	 * The image row is added only when the store has an image id. The detail row is always added,
	 * followed by any cell items, in that order.
	 */
	private ArrayList<ListItem> buildListItems()
	{
		final ArrayList<ListItem> items = new ArrayList<ListItem>();
		final Context context = getContext();
		if (_store.getImageId() != null)
		{
			items.add(new StoreImageItem(context, _store));
		}
		items.add(new StoreDetailItem(context, _store, this));
		
		final CellItemFactory cellItemFactory = new CellGroupsItemFactory(getContext(), this, null);
		items.addAll(cellItemFactory.createCellItems(_store.getCellGroups()));
		
		return items;
	}

	/**
	 * A new adapter and click listener are installed on every update, replacing the previous rows
	 * rather than merging with them.
	 */
	protected void setListItems(final ArrayList<ListItem> items)
	{
		final ListItemAdapter adapter = new ListItemAdapter(getContext(), items);
		_listView.setAdapter(adapter);
		_listView.setOnItemClickListener(new ListItemClickListener());
	}

	public void setStore(final Store.Observable storeObservable)
	{
		_storeObservable = storeObservable;
		_storeObservable.addObserver(this, true);
	}

	/**
	 * Called for every store update; each call rebuilds the whole list from the new store.
	 */
	@Override
	public void onStoreUpdated(final Store store)
	{
		_store = store;
		updateView();
	}
}
