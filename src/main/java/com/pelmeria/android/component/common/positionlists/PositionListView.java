/*
 * A ListView that shows one PositionList. setPositionList hands the list to the view's single
 * selection model, sets the cell factory's mode from the edit flag, and builds an adapter through
 * a replaceable factory. By default that adapter is an entity list plus a
 * PositionListPositionAdapter that share this view's selection model. Item clicks go to a lazily
 * created PositionClickListener, and long clicks go to a listener from the component factory.
 * setCellFactory must be called before setPositionList, getListType or setEditMode take effect.
 */
package com.pelmeria.android.component.common.positionlists;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmeria.android.App;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.model.user.lists.PositionList;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;

/**
 * ListView with built-in PositionAdapter and clicklisteners.
 */
public class PositionListView extends ListView {

	private static final boolean LOG_DEBUG = false;

	protected Context _context;
	protected PositionAdapter _adapter;
	protected App _app;
	protected NavigationController _navController;
	protected CellFactory _cellFactory;
	protected TrackContext _trackContext;
	protected TrackCategory _trackCategory;
	protected boolean _editMode;
	protected PositionList _positionList;
	protected PositionListSelectionModel _selection;
	protected PositionClickListener _positionClickListener;
	protected PositionAdapterFactory _positionAdapterFactory;

	public PositionListView(Context context) {
		super(context);
		init(context);
	}

	public PositionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	protected void init(Context context) {
		_app = App.getInstance();
		_context = context;
		// One selection model lives for the view's whole life and is reused for every list it
		// shows.
		_selection = new PositionListSelectionModel();
		_trackContext = DefaultTrackContext.List;
		_trackCategory = DefaultTrackCategory.List;
	}

	public void setNavigationController(NavigationController navController) {
		_navController = navController;
		getPositionClickListener().setNavigationController(navController);
		// The click listener is created on first use with the track context current at that
		// moment. Later setTrackInfo calls update it.
		setOnItemClickListener(getPositionClickListener());
		AdapterView.OnItemLongClickListener onItemLongClickListener = _app.getComponentFactory().
					createPositionLongClickListener(_app, _context);
		setOnItemLongClickListener(onItemLongClickListener);
	}

	public void setPositionList(PositionList positionList) {
		// Passing the same list again does nothing, so the adapter is not rebuilt. A different
		// list must be non-null, because the selection model registers on it.
		if (positionList != _positionList) {
			_positionList = positionList;
			_selection.setPositionList(positionList);
			Context context = getContext();
			CellFactory cellFactory = _cellFactory;
			// Mode 1 is the edit mode, 0 the view mode.
			cellFactory.setMode(_editMode ? 1 : 0);
			PositionAdapter adapter = getPositionAdapterFactory().
						buildPositionAdapter(context, positionList, cellFactory);
			_adapter = adapter;
			setAdapter(adapter);
			setEnabled(true);
		}
	}

	public PositionList getPositionList() {
		return _positionList;
	}

	public PositionListSelectionModel getSelectionModel() {
		return _selection;
	}

	protected PositionClickListener getPositionClickListener() {
		if (_positionClickListener == null) {
			_positionClickListener = new PositionClickListener(_app, _context, _navController, _trackContext);
		}
		return _positionClickListener;
	}

	public void setPositionClickListener(PositionClickListener positionClickListener) {
		_positionClickListener = positionClickListener;
	}

	public Position getPosition(int position) {
		// Subtract the number of header views to correctly map
		// header and the corresponding articles.
		int index = position - getHeaderViewsCount();
		return _adapter.getPosition(index);
	}

	public void setCellFactory(CellFactory factory) {
		_cellFactory = factory;
	}

	public PositionAdapterFactory getPositionAdapterFactory() {
		if (_positionAdapterFactory == null) {
			_positionAdapterFactory = new PositionAdapterFactory() {
				@Override
				public PositionAdapter buildPositionAdapter(Context context, PositionList positionList, CellFactory cellFactory) {
					// A new entity list is created for each list, and it observes that list so the
					// adapter follows its updates.
					PositionListEntityList positionEntityList = new PositionListEntityList(positionList);
					PositionListPositionAdapter adapter =
						new PositionListPositionAdapter(context, positionEntityList, _selection, cellFactory);
					return adapter;
				}
			};
		}
		return _positionAdapterFactory;
	}

	public void setPositionAdapterFactory(PositionAdapterFactory positionAdapterFactory) {
		_positionAdapterFactory = positionAdapterFactory;
	}

	public int getListType() {
		// This throws if no cell factory has been set.
		return _cellFactory.getListType();
	}

	public void setTrackInfo(TrackCategory trackCategory, TrackContext trackContext) {
		_trackCategory = trackCategory;
		_trackContext = trackContext;
		if (_positionClickListener != null) {
			_positionClickListener.setTrackContext(trackContext);
		}
	}

	public TrackContext getTrackContext() {
		return _trackContext;
	}

	public TrackCategory getTrackCategory() {
		return _trackCategory;
	}

	protected App getApp() {
		return _app;
	}

	public boolean isEditMode() {
		return _editMode;
	}

	public boolean isEmpty() {
		// This requires a list to have been set with setPositionList.
		return _positionList.count() == 0;
	}

	public void setEditMode(boolean editMode) {
		_editMode = editMode;
		if (_cellFactory != null) {
			_cellFactory.setMode(_editMode ? 1 : 0);
		}
		if (_adapter != null) {
			_adapter.notifyDataSetChanged();
			// Reattaching the same adapter makes the ListView drop its recycled row views. Each
			// row is then recreated by the cell factory in the new mode.
			setAdapter(_adapter);
		}
	}

}
