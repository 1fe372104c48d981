/*
 * Finds the list adapter behind an AdapterView, looking through the HeaderViewListAdapter that
 * ListView puts in place when headers or footers are added.
 */
package com.pelmeria.android.common.lists;

import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

public class ListViewUtil
{
    private ListViewUtil()
    {
    }

    public static ListAdapter getAdapter(AdapterView<?> adapterView)
    {
        ListAdapter ret;
        Adapter adapter = adapterView.getAdapter();
        if (adapter == null)
        {
            ret = null;
        }
        else if (adapter instanceof HeaderViewListAdapter)
        {
            // Unwraps to the adapter that was set, so callers get their own adapter type rather
            // than the wrapper that also counts headers and footers.
            ret = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        else if (adapter instanceof ListAdapter)
        {
            ret = (ListAdapter) adapter;
        }
        else
        {
            throw new IllegalArgumentException("Adapter is not a ListAdapter: " + adapter.getClass().getName());
        }
        return ret;
    }
}
