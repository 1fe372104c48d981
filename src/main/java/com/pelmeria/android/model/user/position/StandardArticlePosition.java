/*
 * Position model for a standard article: the article, its id and its observable are all reached
 * through a reference wrapper built lazily from the resource instance's reference. Prices come
 * through a price loader created once by the component factory, which in turn asks this position's
 * reference for the article price. Replacing the fields notifies state observers.
 */
package com.pelmeria.android.model.user.position;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.shop.price.PriceLoader;
import com.pelmeria.android.model.user.position.reference.StandardArticleReference;
import com.pelmeria.android.model.user.position.validation.StandardArticlePositionValidator;
import com.pelmeria.android.resources.position.PositionFields;

public class StandardArticlePosition extends Position {
	
	private PriceLoader _priceLoader;
	private StandardArticlePositionValidator _validator = new StandardArticlePositionValidator( this );

	
	/**
	 * Gibt den Artikel dieser Position zurueck.
	 */
	public StandardArticle getArticle()
	{
		return getReference().getArticle();
	}
	
	/**
	 * Gibt die Artikel-Id des Artikels dieser Position zurueck.
	 */

	public int getArticleId()
	{
		return getReference().getArticleId();
	}
	
	/**
	 * Gibt den beobachteten Artikel dieser Position zurueck.
	 */
	public Article.Observable getArticleObservable()
	{
		return getReference().getArticleObservable();
	}
	
	@Override
	public Position copy(PositionFactory positionFactory)
	{
		// The copy is rebuilt from article id and quantity by the given factory, so it gets its
		// own reference; text and a clone of the fields are then copied over.
		Position ret = positionFactory.createArticlePosition(getArticleId(), getQuantity() );
		ret.setText( getText() );
		
		try {
			ret.setFields( getFields().clone() );
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException( e );
		}

		return ret;
	}
	
	@Override
	public StandardArticleReference getReference()
	{
		if ( _reference == null )
		{
			// The resource reference is cast to the standard article kind, so a resource holding
			// another reference kind throws ClassCastException here.
			_reference = new StandardArticleReference( (com.pelmeria.android.resources.position.StandardArticleReference)getInstance().getReference() );
		}
		
		return (StandardArticleReference) _reference;
	}
	
	@Override
	protected Price.Observable loadReferencePrice()
	{
		return getPriceLoader().loadPrice();
	}
	
	@Override
	public void setFields(PositionFields fields) {
		super.setFields(fields);
		// Observers are told only after the base class has stored the new fields.
		dispatchOnStateChanged();
	}

	@Override
	protected void onStateChanged(ResourceModelState state) {
		super.onStateChanged(state);
	}
	
	/**
	 * Synchronized so concurrent first calls create only one loader.
	 */
	private synchronized PriceLoader getPriceLoader()
	{
		if ( _priceLoader == null )
		{
			_priceLoader = App.getInstance().getComponentFactory().createStandardArticlePositionPriceLoader( this );
		}
		
		return _priceLoader;
	}
}
