/*
 * Reference for a configurable article made of slots, each slot holding its own PositionReference.
 * It keeps two parallel views in step, the wrapper array _references and the resource instance's
 * Reference array, with matching length and order, so every setter writes both. A TotalPrice
 * combining the slot prices exists only after the first loadPrice call; from then on every change
 * to the slots recomputes it.
 */
package com.pelmeria.android.model.user.position.reference;

import com.pelmeria.android.model.shop.article.ConfigArticle;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.shop.price.TotalPrice;
import com.pelmeria.android.resources.position.Reference;

import java.util.ArrayList;
import java.util.List;

public class ConfigArticleReference implements PositionReference {

	private int _configArticleId;
	/**
	 * Wrappers for the slots, index-aligned with the references array of _instance.
	 */
	private PositionReference[] _references;
	private com.pelmeria.android.resources.position.ConfigArticleReference _instance;
	/**
	 * Null until loadPrice is first called; updateTotalPrice does nothing while it is null.
	 */
	private TotalPrice _totalPrice;
	
	public ConfigArticleReference( ConfigArticle configArticle )
	{
		this._configArticleId = configArticle.getArticleId();
		// A config article with three slots gives three EmptyReference slots in both arrays.
		int slotCount = configArticle.getConfigArticleSlots().size();
		_references = new PositionReference[slotCount];
		
		_instance = new com.pelmeria.android.resources.position.ConfigArticleReference();
		_instance.setConfigArticleId(_configArticleId);
		// Defaultmaessig die references mit leere Referenz besetzen.
		Reference[] references = new Reference[slotCount];
		PositionReferenceFactory referenceFactory = new PositionReferenceFactory();
		for (int i = 0; i < references.length; i++) {
			references[i] = new com.pelmeria.android.resources.position.EmptyReference();
			_references[i] = referenceFactory.buildReference(references[i]);
		}
		_instance.setReferences(references);
	}
	
	public ConfigArticleReference( com.pelmeria.android.resources.position.ConfigArticleReference instance )
	{
		// _instance is still null here, so setInstance takes its rebuild branch.
		setInstance(instance);
	}
	
	public ConfigArticleReference( ConfigArticleReference otherReference )
	{
		_instance = new com.pelmeria.android.resources.position.ConfigArticleReference();
		setConfigArticleId( otherReference.getConfigArticleId() );
		
		PositionReference[] otherReferences = otherReference.getReferences();
		int slotCount = otherReferences.length;
		PositionReference[] references = new PositionReference[slotCount];
		for (int i = 0; i < slotCount; i++) {
			// Slots are cloned so the copy shares no wrapper with the original; setReferences then
			// rebuilds the resource array from the clones.
			references[i] = otherReferences[i].clone();
		}
		
		setReferences(references);
	}
	
	private void setConfigArticleId( int configArticleId )
	{
		_configArticleId = configArticleId;
		_instance.setConfigArticleId(configArticleId);
	}
	
	public void setInstance( com.pelmeria.android.resources.position.ConfigArticleReference instance )
	{
		// Passing the instance already held does nothing, so slot wrappers and price are not
		// rebuilt.
		if ( instance != this._instance )
		{
			this._instance = instance;
			
			_configArticleId = instance.getConfigArticleId();
			
			PositionReferenceFactory referenceFactory = new PositionReferenceFactory();
			_references = new PositionReference[instance.getReferences().length];
			int i = 0;
			for (Reference refInstance : instance.getReferences()) {
				_references[i++] = referenceFactory.buildReference(refInstance);
			}
			updateTotalPrice();
		}
	}

	public int getConfigArticleId()
	{
		return _configArticleId;
	}

	public PositionReference[] getReferences()
	{
		return _references;
	}

	public PositionReference getReference( int index )
	{
		return _references[index];
	}
	
	private void setReferences( PositionReference[] references )
	{
		// The resource array is fully checked before anything is stored, so a slot without a
		// resource instance throws IllegalArgumentException and leaves this reference unchanged.
		Reference[] referenceInstances = new Reference[references.length];
		for (int i = 0; i < references.length; i++) {
			Reference refInstance = references[i].getResourceInstance();
			if ( refInstance == null )
			{
				throw new IllegalArgumentException( "reference instance is null for reference " + references[i] );
			}
			referenceInstances[i] = refInstance;
		}
		_references = references;
		_instance.setReferences(referenceInstances);
		updateTotalPrice();
	}
	
	public int getSlotCount()
	{
		return _references.length;
	}

	public void setReference( PositionReference positionReference, int index )
	{
		// An index outside 0 to getSlotCount() minus one throws ArrayIndexOutOfBoundsException.
		_references[index] = positionReference;
		
		Reference refInstance = positionReference.getResourceInstance();
		if ( refInstance == null )
		{
			throw new IllegalArgumentException( "reference instance is null for reference " + positionReference );
		}

		_instance.getReferences()[index] = refInstance;
		updateTotalPrice();
	}
	
	@Override
	public Price.Observable loadPrice()
	{
		// Created lazily and filled right away, because updateTotalPrice skips its work while the
		// field is still null; later calls return the same observable.
		if ( _totalPrice == null )
		{
			_totalPrice = new TotalPrice();
			updateTotalPrice();
		}
		return _totalPrice.getObservable();
	}

	@Override
	public Reference getResourceInstance() {
		return _instance;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Equality and hash use only the resource instance, not the wrapper slots or the cached
		// price.
		result = prime * result + ((_instance == null) ? 0 : _instance.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ConfigArticleReference other = (ConfigArticleReference) obj;
		if (_instance == null) {
			if (other._instance != null)
				return false;
		} else if (!_instance.equals(other._instance))
			return false;
		return true;
	}

	private void updateTotalPrice()
	{
		if ( _totalPrice != null )
		{
			List<Price.Observable> prices = new ArrayList<Price.Observable>();
			for (PositionReference reference : _references) 
			{
				Price.Observable price = reference.loadPrice();
				prices.add( price );
			}
			_totalPrice.setPrices( prices );
		}
	}

	@Override
	public String toString() {
		return "ConfigArticleReference [_instance=" + _instance + "]";
	}

	@Override
	public ConfigArticleReference clone() {
		return new ConfigArticleReference( this );
	}

	@Override
	public boolean isLocked() {
		boolean ret = false;
		
		for (PositionReference reference : _references) {
			// Once a locked slot is found ret stays true, so the result is true if any slot is
			// locked and false for zero slots.
			if ( ret || reference.isLocked() )
			{
				ret = true;
			}
			else
			{
				ret = false;
			}
		}
		
		return ret;
	}
}
