package com.pelmeria.android.component.common.tableviewcells;

import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;

public interface CellFactory {
	/**
	 * Values accepted by setMode; isEditMode is true only for MODE_CHECKBOX.
	 */
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_CHECKBOX = 1;

	/**
	 * Values for setLayoutType.
	 */
	public static final int LAYOUT_TYPE_LIST = 0;
	public static final int LAYOUT_TYPE_GRID = 1;
	/**
	 * Gets number of different types of cells.
	 * 
	 * @return Number of view types.
	 */
	int getViewTypeCount();

	/**
	 * Get view type for cell model object.
	 * 
	 * @param object
	 *            Cell model object.
	 * @return Cell view type.
	 */
	int getItemViewType(Object object);

	/**
	 * Gets item view types.
	 * 
	 * @return Item view types.
	 */
	int[] getItemViewTypes();

	/**
	 * Creates view cell.
	 * 
	 * @param viewType
	 *            Cell view type.
	 * @return Cell view.
	 */
	Cell createCell(int viewType);
	
	int getListType();
	void setListType(int type);
	
	int getMode();
	void setMode(int type);
	
	boolean isEditMode();

	TrackCategory getTrackCategory();
	TrackContext getTrackContext();
	void setTrackInfo(TrackCategory trackCategory, TrackContext trackContext);
	
	void setLayoutType(int containerType);
	int getLayoutType();
	
	/**
	 * Returns the shared configuration object itself, so changes made through it affect the
	 * factory.
	 */
	CellConfiguration getCellConfiguration();
}
