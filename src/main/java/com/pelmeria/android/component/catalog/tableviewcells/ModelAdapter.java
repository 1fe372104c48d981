/*
 * Feeds an Android list from a plain array of model objects, creating Cell objects through a
 * factory and recycling their views. getView compares the stored view type of a recycled view with
 * the type of the position. On a match it reuses the cell kept in that view's tag, and it always
 * rebinds the cell through setCellModel.
 */
package com.pelmeria.android.component.catalog.tableviewcells;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.component.common.tableviewcells.ContiguousViewTypeCellFactory;
import com.pelmeria.ifxshop.R;

public class ModelAdapter extends BaseAdapter {
	protected Context _context;
	protected Object[] _objects;

	protected CellFactory _cellFactory;

	
	/**
	 * This constructor leaves the factory null. Until setCellFactory is called, the adapter
	 * reports one view type and type 0 for every row.
	 */
	public ModelAdapter(Context context) {
		this._context = context;

	}

	public ModelAdapter(Context context, Object[] objects, CellFactory cellFactory) {
		this._context = context;
		this._objects = objects;
		this.setCellFactory(cellFactory);
	}

	public void setModels(Object[] objects) {
		this._objects = objects;
		// The notify call makes the list re-query count and rows for the new array.
		this.notifyDataSetChanged();
	}

	public CellFactory getCellFactory() {
		return this._cellFactory;
	}

	/**
	 * The given factory is wrapped, so getCellFactory returns the wrapper, not the argument.
	 */
	public void setCellFactory(CellFactory cellFactory) {
		this._cellFactory = new ContiguousViewTypeCellFactory(cellFactory);
	}
	
	@Override
	public int getCount() {
		return this.getModels().length;
	}

	@Override
	public Object getItem(int position) {
		Object[] models = this.getModels();
		// A position outside the array gives null instead of throwing.
		return (position >= 0 && position < models.length) ? models[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return (this._cellFactory != null) ? this._cellFactory.getViewTypeCount() : 1;
	}

	@Override
	public int getItemViewType(int position) {
		// This reads the array directly, so it uses the same models as getItem for positions in
		// range.
		return (this._cellFactory != null) ? this._cellFactory.getItemViewType(this.getModels()[position]) : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		Object model = this.getItem(position);
		int viewType = this.getItemViewType(position);
		int previousViewType = getItemViewTypeFromTag(convertView);
		Cell cell;
		View view;
		// Reuse needs both a cell tag and an equal stored type. A convertView tagged with type 2
		// at a position of type 2 is reused; one tagged with type 0 causes a new cell to be
		// created.
		if (convertView != null && convertView.getTag() != null && previousViewType == viewType) {
			view = convertView;
			cell = (Cell) view.getTag();
		} 
		else {
			cell = this._cellFactory.createCell(viewType);
			view = cell.getView();
			view.setTag(cell);
			// The view type goes under its own key, so the default tag stays free for the cell.
			view.setTag(R.id.itemViewType, viewType);	 
		}
		
		cell.setCellModel(model);

		return view;
	}

	
	/**
	 * A null array is replaced once with an empty one, so getCount returns 0 and getItem returns
	 * null.
	 */
	private Object[] getModels() {
		if (this._objects == null)
			this._objects = new Object[] {};
		return this._objects;
	}

    /**
     * Returns -1 when there is no view or no Integer under the itemViewType key.
     */
    private int getItemViewTypeFromTag(View convertView) {
        int previousViewType = -1;
        if (convertView != null) {
            Object object = convertView.getTag(R.id.itemViewType);
            if (object instanceof Integer) {
                previousViewType = ((Integer) object).intValue();
            }
        }

        return previousViewType;
    }
 


}
