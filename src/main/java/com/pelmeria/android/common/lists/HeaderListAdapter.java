/*
 * Puts a fixed header item at position 0 in front of a delegate adapter, shifting every other
 * position by one when it calls the delegate. View types are offset the same way: type 0 is
 * reserved for the header and delegate type t becomes t + 1, so the type count is one more than
 * the delegate's.
 */
package com.pelmeria.android.common.lists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelmeria.android.common.lists.items.ListItem;

/**
 * The HeaderListAdapter requires a delegate adapter, which subclasses the Android BaseAdapter class. 
 * It displays a header list item in front of the items of the delegate adapter.
 */
public class HeaderListAdapter extends BaseAdapter {

    protected Context _context;
    protected BaseAdapter _adapter;
    protected ListItem _headerItem;

    public HeaderListAdapter(Context context, BaseAdapter adapter, ListItem headerItem)
    {
        _context = context;
        _adapter = adapter;
        _headerItem = headerItem;
    }
    
    @Override
    public int getCount()
    {
        return 1 + _adapter.getCount();
    }

    @Override
    public Object getItem(int position)
    {
        return (position == 0) ? _headerItem : _adapter.getItem(position - 1);
    }
 
    @Override
    public long getItemId(int position)
    {
        // The header reports id 0, whatever ids the delegate uses.
        return (position == 0) ? 0 : _adapter.getItemId(position - 1);
    }

    @Override
    public int getItemViewType(int position)
    {
        // Example: a delegate returning type 2 at its position 4 yields type 3 here, at position
        // 5.
        return (position == 0) ? 0 : 1 + _adapter.getItemViewType(position - 1);
    }

    @Override
    public int getViewTypeCount()
    {
        return 1 + _adapter.getViewTypeCount();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;

        if (position == 0) {
            // The header view is never given convertView, so the header is not recycled through
            // this adapter.
            view = _headerItem.getView();
        }
        else {
            view = _adapter.getView(position - 1, convertView, parent);
        }
        
        // A null view from either source fails here with a clear message instead of later inside
        // the list view.
        if (view == null) {
            throw new NullPointerException("view cannot be null");
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position)
    {
        return (position == 0) ? _headerItem.isEnabled() : _adapter.isEnabled(position - 1);
    }    
}
