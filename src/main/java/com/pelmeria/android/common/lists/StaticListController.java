/*
 * Binds a list of ListItem rows to a StaticListView by wrapping them in a ListItemAdapter and
 * attaching click and long-click listeners.
 */
package com.pelmeria.android.common.lists;

import android.content.Context;

import com.pelmeria.android.common.lists.items.ListItem;

import java.util.ArrayList;

public class StaticListController
{
	private StaticListView _listView;
	private Context _context;
	private ListItemAdapter _adapter;

	public StaticListController(Context context, StaticListView list)
	{
		_listView = list;
		_context = context;
	}

	public StaticListView getListView()
	{
		return _listView;
	}

	public void setItems(ArrayList<ListItem> items)
	{
		// Create and setup adapter
		ListItemAdapter adapter = new ListItemAdapter(_context, items);
		// Each call replaces the adapter and installs a separate ListItemClickListener instance
		// for taps and for long presses.
		_listView.setAdapter(adapter);
		_listView.setOnItemClickListener(new ListItemClickListener());
		_listView.setOnItemLongClickListener(new ListItemClickListener());
		_adapter = adapter;
	}
}
