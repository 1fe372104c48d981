/*
 * Wraps each entity of a source list in a SelectionModel and publishes those models as its own
 * entities, tracking which one is selected. Models are cached per entity, so an entity keeps its
 * model and selection state across source updates. Each model reports selection changes to
 * onSelectionChanged, which records the most recently selected model, deselects the previous one
 * in SINGLE choice mode and notifies selection observers. Entities come either from an observed
 * EntityList or from a fixed list given once.
 */
package com.pelmeria.android.model.entitylist;

import com.pelmeria.android.common.lists.InitialSelectionHandler;
import com.pelmeria.android.common.lists.InitialSelectionStrategy;
import com.pelmeria.android.ifxcore.model.Observable;
import com.pelmeria.android.model.selection.ChoiceMode;
import com.pelmeria.android.model.selection.SelectionChangedListener;
import com.pelmeria.android.model.selection.SelectionModel;
import com.pelmeria.android.model.selection.SelectionModelImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectionEntityList<T> extends EntityList<SelectionModel<T>>
	implements SelectionChangedListener<T>
{
	
	private EntityList<T> _entityList;
	private ChoiceMode _choiceMode;
	/**
	 * Models of the current entities only; used to ignore a selected model whose entity has left
	 * the list.
	 */
	private Set<SelectionModel<T>> _selectionModels;
	/**
	 * Keyed by entity equals and hashCode; entries are never removed, so an entity that drops out
	 * and returns gets its old model back.
	 */
	private Map<T, SelectionModel<T>> _selectionModelCache;
	private SelectionModel<T> _selectedModel;
	/**
	 * Cleared while a SINGLE-mode deselect runs so only the final selection is announced.
	 */
	private boolean _notificationEnabled = true;
	private Observable<SelectionEntityListObserver<T>> _selectionObservable;
	private InitialSelectionHandler<T> _initialSelectionHandler;
	
	
	private EntityListObserver<T> _observer = new EntityListObserver<T>() {
		@Override
		public void onEntityListUpdated(EntityList<T> entityList) {
			setEntitiesInternal(entityList.getEntities());
		}
	};
	
	public SelectionEntityList(EntityList<T> entityList, ChoiceMode choiceMode) {
		_entityList = entityList;
		_choiceMode = choiceMode;
		// init must run before subscribing because, with notifyNow on a ready list,
		// setEntitiesInternal is called right away and needs the cache.
		init();
		_entityList.addObserver(_observer, true);
	}
	
	public SelectionEntityList(List<T> entities, ChoiceMode choiceMode) {
		_choiceMode = choiceMode;
		init();
		setEntitiesInternal(entities);
	}
	
	private void init() {
		_selectionModels = new HashSet<SelectionModel<T>>();
		_selectionModelCache = new HashMap<T, SelectionModel<T>>();
		_selectionObservable = new Observable<SelectionEntityListObserver<T>>(
				new Observable.Notifier<SelectionEntityListObserver<T>>() {
					@Override
					public void notifyObserver(
						SelectionEntityListObserver<T> observer, int what,
						Object message)
					{
						observer.onSelectionUpdated(SelectionEntityList.this);
					}
				});
	}
	
	public EntityList<T> getEntityList() {
		return _entityList;
	}
	
	private void setEntitiesInternal(List<T> entities) {
		List<SelectionModel<T>> selectionModels =
				new ArrayList<SelectionModel<T>>();
		
		Set<SelectionModel<T>> selectionModelMap =
				new HashSet<SelectionModel<T>>();
		
		for (T entity : entities) {
			SelectionModel<T> selectionModel = _selectionModelCache.get(entity);
			// A new model is created and subscribed only once per entity.
			if (selectionModel == null) {
				selectionModel = new SelectionModelImpl<T>(entity, _choiceMode);
				selectionModel.addSelectionChangedListener(this);
				_selectionModelCache.put(entity, selectionModel);
			}
			
			selectionModelMap.add(selectionModel);
			selectionModels.add(selectionModel);
		}
		// Replaced wholesale so membership reflects just this update.
		_selectionModels = selectionModelMap;
		// Goes through the base setEntities, which always notifies because it marks the entities
		// as changed.
		super.setEntities(selectionModels);
	}
	
	public SelectionModel<T> getSelectedModel() {
		SelectionModel<T> selectedModel = _selectedModel;
		// A selected model whose entity is no longer listed is reported as no selection, though
		// _selectedModel still holds it.
		if (selectedModel != null && !_selectionModels.contains(
				selectedModel))
		{
			selectedModel = null;
		}
		
		return selectedModel;
	}
	
	public List<SelectionModel<T>> getSelectedModels() {
		List<SelectionModel<T>> selectedModels =
				new ArrayList<SelectionModel<T>>();
		
		// Iterates a HashSet, so the result is not in list order.
		for (SelectionModel<T> model : _selectionModels) {
			if (model.isSelected()) {
				selectedModels.add(model);
			}
		}
		
		return selectedModels;
	}
	
	public SelectionModel<T> getSelectionModel(T entity) {
		return _selectionModelCache.get(entity);
	}
	
	public void addSelectionObserver(SelectionEntityListObserver observer,
		boolean notifyNow)
	{
		_selectionObservable.addObserver(observer);
		// Unlike addObserver, this calls back at once whether or not the list is ready.
		if (notifyNow) {
			observer.onSelectionUpdated(this);
		}		
	}
	
	public void removeSelectionObserver(SelectionEntityListObserver observer) {
		_selectionObservable.removeObserver(observer);
	}
	
	public void setInitialSelectionStrategy(InitialSelectionStrategy<T>
		initialSelectionStrategy)
	{
		_initialSelectionHandler =
			new InitialSelectionHandler<T>(initialSelectionStrategy);
		// Registered as an entity list observer with notifyNow, so the handler sees the current
		// models at once if the list is ready.
		addObserver(_initialSelectionHandler, true);
	}

	private void setSelectedModel(SelectionModel<T> selectionModel) {
		_selectedModel = selectionModel;
		if (_notificationEnabled) {
			_selectionObservable.notifyObservers(0);
		}
	}
	
	@Override
	public void onSelectionChanged(SelectionModel<T> model,
			boolean selected)
	{
		// Trace, SINGLE mode with A selected: selecting B takes the last branch; A is deselected
		// silently, and its own callback takes this first branch and clears _selectedModel without
		// notifying; then B is recorded and observers hear once.
		if (model == _selectedModel) {
			if (!model.isSelected()) {
				setSelectedModel(null);
			}
		}
		else {
			// Deselecting a model that is not the recorded one changes nothing here.
			if (_selectedModel == null) {
				if (model.isSelected()) {
					setSelectedModel(model);
				}
			}
			else {
				if (model.isSelected()) {
					final SelectionModel<T> oldModel = _selectedModel;
					// In other choice modes the previous model stays selected; only the recorded
					// model moves to the newest selection.
					if (oldModel != null && _choiceMode == ChoiceMode.SINGLE) {
						_notificationEnabled = false;
						oldModel.setSelected(false);
						_notificationEnabled = true;
					}
					setSelectedModel(model);
				}
			}	
		}
	}
}
