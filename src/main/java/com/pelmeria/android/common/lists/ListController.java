/*
 * Binds a list of ListItems to a ListView, replacing the adapter on each setItems call and
 * attaching new click and long-click listeners.
 */
package com.pelmeria.android.common.lists;

import android.content.Context;
import android.widget.ListView;

import com.pelmeria.android.common.lists.items.ListItem;

import java.util.ArrayList;

public class ListController
{
    private Context _context;
    private ListView _listView;
    private ListItemAdapter _adapter;

    public ListController(Context context, ListView listView)
    {
        _listView = listView;
        _context = context;
    }

    public ListView getListView()
    {
        return _listView;
    }

    public void setItems(ArrayList<ListItem> items)
    {
        // A new adapter is built on every call rather than updating the old one, so the list view
        // rebinds completely.
        ListItemAdapter adapter = new ListItemAdapter(_context, items);
        _listView.setAdapter(adapter);
        _listView.setOnItemClickListener(new ListItemClickListener());
        _listView.setOnItemLongClickListener(new ListItemClickListener());
        _adapter = adapter;
    }
}
