/*
 * Keeps the user's basket as a live view of all basket-position models held by the resource model
 * manager. When that model list changes, the positions are linked back to this basket and copied
 * into a Positions collection, list observers are notified through the observable, and
 * BasketValueCalculator recomputes the total. Edits made through the PositionList methods are
 * tracked as modified by Positions. save writes them back through the manager and deletes those
 * whose quantity is zero.
 */
package com.pelmeria.android.model.user.basket;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelList;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.model.user.lists.ListObserver;
import com.pelmeria.android.model.user.lists.PositionList;
import com.pelmeria.android.model.user.lists.PositionListObservable;
import com.pelmeria.android.model.user.lists.Positions;
import com.pelmeria.android.model.user.position.BasketPositionFactory;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.PositionFactory;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.List;

public class Basket implements PositionList, ResourceModelList.Observer
{
	private static final boolean LOG_DEBUG = false;
	protected PositionListObservable _observable;
	protected App                  _app;
    protected String               _name;
	protected BasketValueCalculator _basketValueCalculator;
	protected ResourceModelList<Position> _models;
	protected Positions             _positions;
	private PositionFactory         _positionFactory;

	/**
	 * _positions and the value calculator are built before registering with the model list,
	 * because onModelListUpdated uses both and the true flag may trigger it at once.
	 */
	public Basket(App app)
	{
		_app = app;
        Context applicationContext = _app.getApplicationContext();
        _name = applicationContext.getString(R.string.basket);
		_positions = new Positions(this);
		initBasketValueCalculator();
		ResourceModelManager resourceModelManager = app.getResourceModelManager();
		// The double cast bridges the raw list returned by getAllModels to a typed list. It holds
		// only if the manager keeps Position models under BASKET_POSITION.
		_models = (ResourceModelList<Position>)(ResourceModelList)resourceModelManager.getAllModels(ResourceId.BASKET_POSITION);
		_models.addObserver(this, true);
	}

    /**
     * Created lazily on first access; the observer methods go through this getter rather than the
     * field.
     */
    public PositionListObservable getObservable()
	{
		if (_observable == null)
		{
			_observable = new PositionListObservable(this);
		}
		return _observable;
	}
    
    @Override
    public void addObserver(ListObserver observer, boolean notifyNow)
	{
		getObservable().addObserver(observer, notifyNow);
	}

	@Override
	public void removeObserver(ListObserver observer)
	{
		getObservable().removeObserver(observer);
	}

	protected void postNotifyObservers()
	{
		getObservable().postNotifyObservers(0);
	}
	
	/**
	 * Deletes all positions.
	 */
	public void deleteAll()
	{
		_models.deleteAll();
	}

	@Override
	public void onModelListUpdated(ResourceModelList<?> modelList)
	{
		// The only list this basket observes is the one registered in the constructor, so it holds
		// Position models. Each position gets this basket as its list before the collection is
		// replaced; then observers are told and the total is recomputed from the new positions.
		ResourceModelList<Position> temp = (ResourceModelList<Position>)modelList;
		List<Position> models = temp.getModels();
		for (Position model : models)
		{
			model.setPositionList(this);
		}
		_positions.setPositions(models);
		postNotifyObservers();
		updateValue();
	}
	
	/**
	 * Protected hook called from the constructor. A subclass that overrides it runs before its own
	 * fields are initialized.
	 */
	protected void initBasketValueCalculator()
	{
		_basketValueCalculator = new BasketValueCalculator(this);
	}

    @Override
    public boolean isReadOnly()
    {
        // The basket is always editable.
        return false;
    }

    @Override
    public String getName()
    {
        return _name;
    }

    /**
	 * Persist all modified positions.
	 */
	@Override
	public synchronized void save()
	{
		System.currentTimeMillis();
		ResourceModelManager resourceModelManager = _app.getResourceModelManager();
		ArrayList<ResourceModel<?>> newOrModified = new ArrayList<ResourceModel<?>>();
		ArrayList<ResourceModel<?>> toDelete = new ArrayList<ResourceModel<?>>();
		// Splits the modified positions by quantity, where zero means removal. For example,
		// modified positions with quantities 0, 2 and 3 give one deleteModels call with one model
		// and one storeModels call with two.
		List<Position> modifiedPositions = _positions.getModifiedPositions();
		for (Position position : modifiedPositions)
		{
			if (position.getQuantity() == 0)
			{
				toDelete.add(position);
			}
			else
			{
				newOrModified.add(position);
			}
		}
		if (!toDelete.isEmpty())
		{
			resourceModelManager.deleteModels(toDelete);
		}
		if (!newOrModified.isEmpty())
		{
			resourceModelManager.storeModels(newOrModified);
		}
		// The modified set is cleared only after both manager calls return; if either throws, the
		// marks remain for the next save.
		_positions.clearModifiedPositions();
		System.currentTimeMillis();
		// The total is recomputed even when nothing was modified.
		updateValue();
	}

	public void updateValue()
	{
		_basketValueCalculator.updateValue();
	}
	
	public void addBasketValueObserver(BasketValueObserver observer)
	{
		_basketValueCalculator.addBasketValueObserver(observer);
	}
	
	public void removeBasketValueObserver(BasketValueObserver observer)
	{
		_basketValueCalculator.removeBasketValueObserver(observer);
	}
	
	@Override
	public PositionFactory getPositionFactory()
	{
		// Created once on demand, so every call returns the same BasketPositionFactory.
		if(_positionFactory == null)
		{
			_positionFactory = new BasketPositionFactory();
		}
		return _positionFactory;
	}
	
	@Override
	public List<Position> getPositions()
	{
		return _positions.getPositions();
	}

	@Override
	public Position getPosition(Ident id)
	{
		return _positions.getPosition(id);
	}

	@Override
	public Position getPosition(int articleId)
	{
		return _positions.getPosition(articleId);
	}
	
	@Override
	public boolean contains(Ident id)
	{
		return _positions.contains(id);
	}

	@Override
	public int getTotalQuantity(int articleId)
	{
		return _positions.getTotalQuantity(articleId);
	}

	@Override
	public int getTotalQuantity(Position position)
	{
		return _positions.getTotalQuantity(position);
	}

	@Override
	public int count()
	{
		return _positions.count();
	}

	@Override
	public boolean isEmpty()
	{
		return _positions.isEmpty();
	}

	@Override
	public boolean adjustToQuantityStep()
	{
		return _positions.adjustToQuantityStep();
	}

	@Override
	public int addPosition(Position positionToAdd)
	{
		return _positions.addPosition(positionToAdd);
	}

	@Override
	public void clear()
	{
		_positions.clear();
	}

	@Override
	public void deletePositions(List<Position> positionsToDelete)
	{
		_positions.deletePositions(positionsToDelete);
	}

	@Override
    public void deletePosition(Position positionToDelete)
    {
	    _positions.deletePosition(positionToDelete);
    }

    @Override
    public Ident getListId()
    {
        // The basket has no list id, so callers receive null.
        return null;
    }

    @Override
    public void delete()
    {
        // The basket itself cannot be deleted; deleteAll removes its positions instead.
        throw new RuntimeException("operation not supported");
    }
    
    @Override
    public void markAsModified(Position position)
    {
        _positions.markAsModified(position);
    }

    @Override
    public String toString()
	{
		return "Basket: " + _positions;
	}
}
