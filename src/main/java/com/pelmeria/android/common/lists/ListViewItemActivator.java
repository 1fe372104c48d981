/*
 * Keeps the list row with a given item id checked and scrolled into view as the adapter's data
 * changes. The first setActiveId registers this object as a data set observer on the list view's
 * current adapter, and each later change or invalidation re-runs the lookup. The lookup scans
 * adapter positions for the first matching id and checks that row, skipping the work if the list
 * view now holds a different adapter.
 */
package com.pelmeria.android.common.lists;

import android.database.DataSetObserver;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelmeria.android.util.DisplayUtil;

public class ListViewItemActivator extends DataSetObserver {

    private ListView _listView;
    private ListAdapter _listAdapter;
     
    private long _activeId;
    private boolean _registered;
    
    public ListViewItemActivator(ListView listView) {
        _listView = listView;
    }
    
    public long getActiveId()
    {
        return _activeId;
    }
    
    public void setActiveId(long activeId)
    {
        // Registration happens once; a list view with no adapter at that point is rejected with an
        // exception.
        if (! _registered)
        {
            _listAdapter = ListViewUtil.getAdapter(_listView);
            if (_listAdapter == null) {
                throw new IllegalStateException("List view has no adapter");
            }
            _listAdapter.registerDataSetObserver(this);
            _registered = true;
        }
        _activeId = activeId;
        activateId(_activeId);
    }
    
    @Override
    public void onChanged() {
        super.onChanged();
        activateId(_activeId);
    }
    
    @Override
    public void onInvalidated() {
        super.onInvalidated();
        activateId(_activeId);
    }
    
    private void activateId(long activeId)
    {
        // Compares against the list view's current adapter by reference, so after an adapter swap
        // this observer no longer touches the list.
        if (_listAdapter == ListViewUtil.getAdapter(_listView))
        {
            int count = _listAdapter.getCount();
            for (int i = 0; i < count; i++) {
                // If no id matches, nothing is checked and the previously checked row stays as it
                // was.
                long id = _listAdapter.getItemId(i);
                if (id == activeId)
                {
                    activateIndex(i);
                    break;
                }
            }
        }
        else {
            // List adapter has changed, ignore change
        }
    }
    
    private void activateIndex(int index)
    {
        if (index != AdapterView.INVALID_POSITION)
        {
            // Adapter indices exclude the list view's header views, so the checked position adds
            // them: with one header, index 3 becomes position 4.
            int position = index + _listView.getHeaderViewsCount();
            _listView.setItemChecked(position, true);
            // Scrolls only in this case, placing the row 50 dp below the list top, converted to
            // pixels.
            if ((index < _listView.getFirstVisiblePosition()) || (index > _listView.getLastVisiblePosition())) {
                int yOffset = DisplayUtil.dipToPixel(_listView.getContext(), 50);
                _listView.setSelectionFromTop(position, yOffset);
            }
        }
    }

}
