/*
 * Base cell factory that offers a single view type 0 and keeps mode, list type and tracking info
 * in one shared CellConfiguration, so a subclass only has to supply createCell. Values set through
 * the factory's setters are the same ones a caller reads back from getCellConfiguration(), because
 * both go through one object.
 */
package com.pelmeria.android.component.common.tableviewcells;

import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;

/**
 * Default cell factory.
 */
public abstract class CellFactoryBase implements CellFactory {
    protected final static boolean LOG_DEBUG = false;

	protected int _containerType;
	protected CellConfiguration _config;
	
	public CellFactoryBase(){
		// The layout type lives in its own field, not in the configuration, so it starts as list
		// and is not visible through getCellConfiguration().
		_containerType = LAYOUT_TYPE_LIST;
		_config = new CellConfiguration();
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(Object object) {
		return 0;
	}

	@Override
	public int[] getItemViewTypes() {
		return new int[] { 0 };
	}

	public int getMode() {
		return _config.getMode();
	}
	public boolean isEditMode() {
		// Only MODE_CHECKBOX counts as edit mode; MODE_DEFAULT and any other int give false.
		return getMode() == MODE_CHECKBOX;
	}
	public void setMode(int mode) {
		_config.setMode(mode);
	}
	
	@Override
	public int getListType() {
		return _config.getListType();
	}
	@Override
	public void setListType(int type) {
		_config.setListType(type); 
	}
	
	@Override
	public TrackCategory getTrackCategory() {
		return _config.getTrackCategory();
	}
	@Override
	public TrackContext getTrackContext() {
		return _config.getTrackContext();
	}
	@Override
	public void setTrackInfo(TrackCategory trackCategory,
			TrackContext trackContext) {
		_config.setTrackCategory(trackCategory);
		_config.setTrackContext(trackContext);
	}
	
	@Override
	public void setLayoutType(int containerType) {
		_containerType = containerType;
	}

	@Override
	public int getLayoutType() {
		return _containerType;
	}

	@Override
	public CellConfiguration getCellConfiguration() {
		return _config;
	}
}
