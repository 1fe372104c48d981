/*
 * Builds a two-row key/value list with the time of the last catalog sync and the last user-data
 * sync, both read from the app. Each timestamp goes through formatTimestamp, which turns zero into
 * null. A source that was never synced still gets its row, but the row has no value text.
 */
package com.pelmeria.android.component.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.common.lists.items.KeyValueItem;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.util.DateUtil;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows when the shop data and the user data were last synchronized.
 */
public class SyncInformationViewController extends ViewController
{
	@Override
	public String getTitle()
	{
		return getContext().getString(R.string.sync_title);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater layoutInflater)
	{
		Context context = getContext();
		View view = layoutInflater.inflate(R.layout.list_view, null);
		ListView listView = (ListView) view.findViewById(R.id.list);

		List<ListItem> items = new ArrayList<ListItem>();
		// Both timestamps are read only here, while the view is built, so a sync that finishes
		// later does not change the rows already shown.
		items.add(new KeyValueItem(context, context.getString(R.string.catalog), formatTimestamp(getApp().getSyncTimestamp())));
		items.add(new KeyValueItem(context, context.getString(R.string.account), formatTimestamp(getApp().getUserSyncTimestamp())));
		listView.setAdapter(new ListItemAdapter(context, items));
		return view;
	}

	/**
	 * 0 means there was no successful sync, which shows as an empty value.
	 */
	private String formatTimestamp(long timestamp)
	{
		String result = null;
		if (timestamp != 0)
		{
			// The long is taken as milliseconds since the epoch, which is what java.util.Date
			// expects.
			result = DateUtil.formatDateAndTime(getContext(), new Date(timestamp));
		}
		return result;
	}
}
