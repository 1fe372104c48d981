/*
 * Tracks which positions of one PositionList are selected, using one single-choice SelectionModel
 * per position id. From these it derives three lists: all selected, selected and deletable, and
 * selected and not locked (exportable). Every mutator and every list update recomputes the lists
 * in updateSelection and then notifies observers. Mutators do nothing while no list is set. A
 * position is selectable when it is deletable or not locked, and unselectable positions are forced
 * back to unselected.
 */
package com.pelmeria.android.component.common.positionlists;

import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.model.Observable;
import com.pelmeria.android.model.selection.ChoiceMode;
import com.pelmeria.android.model.selection.SelectionModel;
import com.pelmeria.android.model.selection.SelectionModelImpl;
import com.pelmeria.android.model.user.lists.ListObserver;
import com.pelmeria.android.model.user.lists.PositionList;
import com.pelmeria.android.model.user.position.Position;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PositionListSelectionModel implements ListObserver {

	private PositionList _positionList;
	private List<Position> _selectedPositions;
	private List<Position> _selectedDeletablePositions;
	private List<Position> _selectedExportablePositions;
	/**
	 * Entries are created on demand and never removed here. A position id therefore keeps its
	 * selection state across list updates, and across switching to another list that has the same
	 * ids.
	 */
	private Map<Ident, SelectionModel<Position>> _selectionModels;
	private Observable<Observer> _observable;

	public interface Observer {
		void onSelectionChanged(PositionListSelectionModel selectionModel);
	}

	public PositionListSelectionModel() {
		_selectedPositions = new ArrayList<Position>();
		_selectedDeletablePositions = new ArrayList<Position>();
		_selectedExportablePositions = new ArrayList<Position>();
		_selectionModels = new HashMap<Ident, SelectionModel<Position>>();
		// The what and arg values are ignored. Every observer gets onSelectionChanged with this
		// model.
		_observable = new Observable<Observer>(new Observable.Notifier<Observer>() {
			@Override
			public void notifyObserver(Observer observer, int what, Object arg) {
				observer.onSelectionChanged(PositionListSelectionModel.this);
			}
		});
	}

	public void setPositionList(PositionList positionList) {
		if (_positionList != null) {
			// Detaching first stops updates of the old list from recomputing this selection.
			// positionList must be non-null, because addObserver is called on it.
			_positionList.removeObserver(this);
		}
		_positionList = positionList;
		_positionList.addObserver(this, true); // Invokes onListUpdated().
	}

	public void setAllSelected(boolean selected) {
		if (_positionList != null) {
			for (Position p : _positionList.getPositions()) {
				SelectionModel<Position> sm = getSelectionModel(p);
				// Selecting all skips positions that are locked and not deletable. Clearing all
				// clears every position.
				sm.setSelected(selected && isSelectable(p));
			}
			updateSelection();
			notifyObservers();
		}
	}

	public void setSelection(int index, boolean selected) {
		if (_positionList != null) {
			// An out-of-range index changes nothing, but the lists are still recomputed and
			// observers are still notified.
			if ((index >= 0) && (index < _positionList.count())) {
				Position p = _positionList.getPositions().get(index);
				SelectionModel<Position> sm = getSelectionModel(p);
				sm.setSelected(selected && isSelectable(p));
			}
			updateSelection();
			notifyObservers();
		}
	}

	public void setSelection(Ident identifier, boolean selected) {
		if (_positionList != null) {
			Position p = _positionList.getPosition(identifier);
			if (p != null) {
				SelectionModel<Position> sm = getSelectionModel(p);
				sm.setSelected(selected && isSelectable(p));
			}
			updateSelection();
			notifyObservers();
		}
	}

	public void toggleSelection(Ident identifier) {
		if (_positionList != null) {
			Position p = _positionList.getPosition(identifier);
			if (p != null) {
				SelectionModel<Position> sm = getSelectionModel(p);
				// A selectable position flips its state. An unselectable one always ends up
				// unselected.
				sm.setSelected(!sm.isSelected() && isSelectable(p));
			}
			updateSelection();
			notifyObservers();
		}
	}

	public PositionList getPositionList() {
		return _positionList;
	}

	public SelectionModel<Position> getSelectionModel(Position position) {
		Ident identifier = position.getId();
		SelectionModel<Position> selectionModel = _selectionModels.get(identifier);
		if (selectionModel == null) {
			selectionModel = new SelectionModelImpl<Position>(position, ChoiceMode.SINGLE);
			_selectionModels.put(identifier, selectionModel);
		}
		return selectionModel;
	}

	public List<Position> getSelectedPositions() {
		// The three getters return the same internal list instances. These are cleared and
		// refilled on every update, so a held reference changes with later selections.
		return _selectedPositions;
	}

	public List<Position> getSelectedDeletablePositions() {
		return _selectedDeletablePositions;
	}

	public List<Position> getSelectedExportablePositions() {
		return _selectedExportablePositions;
	}

	//
	// ListObserver Implementation
	//

	@Override
	public void onListUpdated(PositionList list) {
		updateSelection();
		notifyObservers();
	}

	@Override
	public void onListUnavailable(byte[] id, int state, int error) {
		// The current selection is kept.
	}

	//
	// Private methods
	//

	private void updateSelection() {
		// Example: A is deletable and locked, B is not deletable and not locked, and C is locked
		// and not deletable but was selected earlier. If all three are selected, A goes into the
		// selected and deletable lists, B goes into the selected and exportable lists, and C is
		// deselected and appears in none.
		_selectedPositions.clear();
		_selectedDeletablePositions.clear();
		_selectedExportablePositions.clear();
		if (_positionList != null) {
			for (Position p : _positionList.getPositions()) {
				SelectionModel<Position> sm = getSelectionModel(p);
				// Synchronize the position selection model.
				if (sm.isSelected()) {
					// Disable position selection if the positions is not selectable.
					if (!isSelectable(p)) {
						sm.setSelected(false);
					} else {
						// Update the list of selected positions.
						_selectedPositions.add(p);
						if (p.isDeletable()) {
							_selectedDeletablePositions.add(p);
						}
						if (!p.isLocked()) {
							_selectedExportablePositions.add(p);
						}
					}
				}
			}
		}
	}

	public boolean isSelectable(Position p) {
		// Only a position that is locked and not deletable is unselectable. Either of the other
		// two conditions is enough to make it selectable.
		return p.isDeletable() || !p.isLocked();
	}

	//
	// Observable Implementation
	//

	public void addObserver(Observer observer) {
		_observable.addObserver(observer);
	}

	public void removeObserver(Observer observer) {
		_observable.removeObserver(observer);
	}

	private void notifyObservers() {
		_observable.notifyObservers(0);
	}

}
