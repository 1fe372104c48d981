/*
 * Fills a list screen with the app name and version, one row for each About page the shop has
 * (contact, terms, costs, company details), and a sync row. updateListItems rebuilds the whole
 * list when the view is created, and again when the About or the information list observer reports
 * a change. A click on the ListView goes to the clicked row's own listener, which passes an
 * open-page or sync event to handleEvent.
 */
package com.pelmeria.android.component.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.common.lists.items.KeyValueItem;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.MenuListItem;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.account.event.OpenSyncInfoEvent;
import com.pelmeria.android.event.events.OpenPageEvent;
import com.pelmeria.android.model.shop.Shop;
import com.pelmeria.android.model.shop.about.About;
import com.pelmeria.android.model.shop.about.AboutObserver;
import com.pelmeria.android.model.shop.information.Information;
import com.pelmeria.android.model.shop.information.InformationListObserver;
import com.pelmeria.android.resources.page.Page;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * App information: the app version, the shop's information pages named by About (contact, terms
 * and conditions, costs, company details), each opening as a page, and the sync information.
 */
public class AppInfoViewController extends ViewController implements AboutObserver, InformationListObserver, AdapterView.OnItemClickListener
{
	private static final boolean LOG_DEBUG = false;

	private ListItemAdapter _adapter;
	private About _about;

	@Override
	public String getTitle()
	{
		return getContext().getString(R.string.info);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater layoutInflater)
	{
		View view = layoutInflater.inflate(R.layout.list_view, null);
		ListView listView = (ListView) view.findViewById(R.id.list);
		_adapter = new ListItemAdapter(getContext());
		listView.setAdapter(_adapter);
		listView.setOnItemClickListener(this);
		// Builds the list once before anything is loaded, so the version and sync rows show while
		// _about is still null.
		updateListItems();

		// The pages are looked up in the information list, so both are observed.
		Shop shop = getApp().getShop();
		shop.getInformationList().addObserver(this, false);
		// onAboutUpdated stores the result and rebuilds the list.
		shop.loadAbout(this);
		return view;
	}

	@Override
	public void onAppear()
	{
		getApp().getTracker().trackAppView(DefaultTrackCategory.Information, DefaultTrackContext.Account);
		super.onAppear();
	}

	protected void updateListItems()
	{
		Context context = getContext();
		List<ListItem> items = new ArrayList<ListItem>();

		// The first row is always the version row, and the sync row is always last; page rows,
		// when present, go in between in the order contact, terms, costs, company details.
		items.add(new KeyValueItem(context, context.getString(R.string.app_name), getApp().getDevice().getApplicationVersion()));

		if (_about != null)
		{
			addPageItem(items, _about.getContact());
			addPageItem(items, _about.getTermsConditions());
			addPageItem(items, _about.getCostsInfo());
			addPageItem(items, _about.getCompanyDetails());
		}

		MenuListItem syncItem = new MenuListItem(context, 0, context.getString(R.string.sync_title), null);
		syncItem.setClickListener(new ListItem.OnListItemClickListener()
		{
			@Override
			public void onClick(ListItem item)
			{
				handleEvent(new OpenSyncInfoEvent());
			}
		});
		items.add(syncItem);

		// Replaces all rows at once, so an update never leaves duplicate rows behind.
		_adapter.setListItems(items);
	}

	/**
	 * Pages that the shop does not have, or that are not loaded yet, get no row.
	 */
	protected void addPageItem(List<ListItem> items, Information information)
	{
		// Skips a null entry or an entry with no page, so the list can have anywhere from none to
		// four page rows.
		if (information != null && information.getPage() != null)
		{
			final Page page = information.getPage();
			MenuListItem item = new MenuListItem(getContext(), R.drawable.act_info, page.getTitle(), null);
			item.setClickListener(new ListItem.OnListItemClickListener()
			{
				@Override
				public void onClick(ListItem item)
				{
					handleEvent(new OpenPageEvent(page));
				}
			});
			items.add(item);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Runs the click listener that updateListItems or addPageItem attached to the row.
		_adapter.getItem(position).performClick();
	}

	@Override
	public void onAboutUpdated(About about)
	{
		_about = about;
		updateListItems();
	}

	@Override
	public void onInformationsUpdated(List<Information> informations)
	{
		// The list passed in is not used; the rebuild reads each page again through the stored
		// About, so a page that has arrived since the last rebuild now gets its row.
		updateListItems();
	}
}
