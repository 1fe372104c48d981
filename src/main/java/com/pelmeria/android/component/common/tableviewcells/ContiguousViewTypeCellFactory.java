/*
 * Wraps another CellFactory and renumbers its view types to 0..n-1, in the order its
 * getItemViewTypes() lists them, while every other call is passed straight through. A lazily built
 * map turns an original type into its index for getItemViewType, and the captured array turns an
 * index back into the original type for createCell. For example, wrapped types {10, 20, 35} become
 * 0, 1, 2: an object of type 20 reports 1, and createCell(1) asks the wrapped factory for type 20.
 */
package com.pelmeria.android.component.common.tableviewcells;

import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;

import org.apache.commons.lang.IntHashMap;

public class ContiguousViewTypeCellFactory implements CellFactory {

	private CellFactory _cellFactory;
	private IntHashMap<Integer> _viewTypeMap;
	private int[] _orgViewTypes;

	public ContiguousViewTypeCellFactory(CellFactory cellFactory) {
		_cellFactory = cellFactory;
	}

	@Override
	public int getViewTypeCount() {
		return _cellFactory.getViewTypeCount();
	}

	@Override
	public int getItemViewType(Object object) {
		int orgViewType = _cellFactory.getItemViewType(object);
		return getViewTypeMap().get(orgViewType);
	}

	private IntHashMap<Integer> getViewTypeMap() {
		ensureViewTypesInitialized();
		return _viewTypeMap;
	}

	/**
	 * Built once, on first use, from a single call to the wrapped getItemViewTypes(); any type the
	 * wrapped getItemViewType returns must appear in that list.
	 */
	private void ensureViewTypesInitialized() {
		if (_viewTypeMap == null) {
			_viewTypeMap = new IntHashMap<Integer>();

			int[] viewTypes = _cellFactory.getItemViewTypes();
			_orgViewTypes = viewTypes;
			for (int i = 0; i < viewTypes.length; i++) {
				_viewTypeMap.put(viewTypes[i], i);
			}
		}
	}

	@Override
	public int[] getItemViewTypes() {
		// Relies on the wrapped getViewTypeCount() matching the length of its getItemViewTypes()
		// array, so these indexes line up with createCell's array lookup.
		int viewTypeCount = getViewTypeCount();
		int[] viewTypes = new int[viewTypeCount];
		for (int i = 0; i < viewTypeCount; i++) {
			viewTypes[i] = i;
		}
		return viewTypes;
	}

	@Override
	public Cell createCell(int viewType) {
		ensureViewTypesInitialized();

		int orgViewType = _orgViewTypes[viewType];
		return _cellFactory.createCell(orgViewType);
	}
	
	@Override
	public int getMode() {
		return _cellFactory.getMode();
	}

	@Override
	public boolean isEditMode() {
		return _cellFactory.isEditMode();
	}

	@Override
	public void setMode(int mode) {
		_cellFactory.setMode(mode);
	}

	@Override
	public int getListType() {
		return _cellFactory.getListType();
	}

	@Override
	public void setListType(int type) {
		_cellFactory.setListType(type);
	}

	@Override
	public TrackCategory getTrackCategory() {
		return _cellFactory.getTrackCategory();
	}

	@Override
	public TrackContext getTrackContext() {
		return _cellFactory.getTrackContext();
	}

	@Override
	public void setTrackInfo(TrackCategory trackCategory,
			TrackContext trackContext) {
		_cellFactory.setTrackInfo(trackCategory, trackContext);
	}

	@Override
	public void setLayoutType(int layoutType) {
		_cellFactory.setLayoutType(layoutType);
	}

	@Override
	public int getLayoutType() {
		return _cellFactory.getLayoutType();
	}

	@Override
	public CellConfiguration getCellConfiguration() {
		return _cellFactory.getCellConfiguration();
	}
}
