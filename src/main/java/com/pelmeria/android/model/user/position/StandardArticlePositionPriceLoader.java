/*
 * Price loader bound to one standard article position; each request goes to the position's
 * reference, which loads the price from the article observable.
 */
package com.pelmeria.android.model.user.position;

import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.shop.price.PriceLoader;
import com.pelmeria.android.model.shop.price.PriceObserver;

public class StandardArticlePositionPriceLoader implements PriceLoader {

	private StandardArticlePosition _position;
	
	public StandardArticlePositionPriceLoader( StandardArticlePosition position )
	{
		_position = position;
	}
	
	@Override
	public Price.Observable loadPrice() {
		return _position.getReference().loadPrice();
	}

	@Override
	public Price.Observable loadPrice( PriceObserver priceObserver ) {
		Price.Observable observable = loadPrice();
		// The observer is attached to the returned observable before it is handed back.
		observable.addObserver( priceObserver );
		return observable;
	}
}
