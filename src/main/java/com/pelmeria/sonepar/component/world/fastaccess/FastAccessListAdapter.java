package com.pelmeria.sonepar.component.world.fastaccess;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter for the fast-access row of the world screen. It shows the list it is given, not a copy,
 * so the controllers fill that list in place and then call notifyDataSetChanged.
 */
public class FastAccessListAdapter extends BaseAdapter {

    private Context _context;
    private List<FastAccessCell> _fastAccessCells;

    /**
     * The list is kept by reference, not copied, and must not be null.
     */
    public FastAccessListAdapter(Context context, List<FastAccessCell> fastAccessCells) {
        _context = context;
        _fastAccessCells = fastAccessCells;
    }

    @Override
    public int getCount() {
        return _fastAccessCells.size();
    }

    /**
     * The controllers read the cell back by position to find its id.
     */
    @Override
    public Object getItem(int position) {
        return _fastAccessCells.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The cell's own id, not its position.
        return _fastAccessCells.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused: each cell supplies its own view.
        return _fastAccessCells.get(position).getView();
    }
}
