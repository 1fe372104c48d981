package com.pelmeria.android.common.lists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelmeria.android.common.lists.items.ListItem;

import java.util.List;

/**
 * The ListItemAdapter provides a list of ListItems to a ListView.
 * A list must consist of ListItems. A ListItem is the basic building block for a list. Every entry in a list needs to be a ListItem.
 */
public class ListItemAdapter extends BaseAdapter
{
    /**
     * Items may be null, in which case the count is 0.
     */
    protected Context _context;
    protected List<ListItem> _items;

    public ListItemAdapter(Context context)
    {
        _context = context;
    }

    /**
     * All list items get applied to the ListItemAdapter which is then used by the 
     * associated ListView to render the individual items.
     */
    public ListItemAdapter(Context context, List<ListItem> items)
    {
        _items = items;
        _context = context;
    }

    @Override
    public int getCount()
    {
        int count = 0;
        if (_items != null)
            count = _items.size();
        return count;
    }

    @Override
    public boolean isEnabled(int position)
    {
        boolean enabled = false;
        // Throws when no items are set, since getCount being 0 is not checked here.
        if ((position >= 0) && (position < _items.size())) {
            enabled = _items.get(position).isEnabled();
        }
        return enabled;
    }
    
    @Override
    public ListItem getItem(int position)
    {
        return _items.get(position);
    }
 
    @Override
    public long getItemId(int position)
    {
        return _items.get(position).getId();
    }

    @Override
    public int getItemViewType(int position)
    {
        // A single fixed view type; the items build their own views, so nothing is recycled.
        return -1;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ListItem item = _items.get(position);
        View view = item.getView();
        // The view's enabled state follows the item each time it is bound.
        view.setEnabled(isEnabled(position));
        return view;
    }
    
    public void setListItems(List<ListItem> items)
    {
        _items = items;
        // Replaces the list reference and tells observers to redraw.
        this.notifyDataSetChanged();
    }
    
    protected Context getContext()
    {
        return _context;
    }
}
