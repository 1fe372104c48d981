/*
 * Reference to an article that cannot be priced or locked, holding only an article number and a
 * byte-array id inside its resource reference. All reads and writes go straight to that resource
 * instance, which is its only state.
 */
package com.pelmeria.android.model.user.position.reference;

import com.pelmeria.android.model.shop.price.NoPrice;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.resources.position.Reference;

public class UnavailableArticleReference implements PositionReference {

	private com.pelmeria.android.resources.position.UnavailableArticleReference _instance;
	
	public UnavailableArticleReference()
	{
		_instance = new com.pelmeria.android.resources.position.UnavailableArticleReference();
	}
	
	public UnavailableArticleReference( com.pelmeria.android.resources.position.UnavailableArticleReference instance )
	{
		_instance = instance;
	}
	
	public String getArticleNumber()
	{
		return _instance.getArticleNumber();
	}

	public void setArticleNumber( String text )
	{
		// Writes into the wrapped resource instance, so anything holding that instance sees the
		// new number.
		_instance.setArticleNumber(text);
	}

	public byte[] getArticleId()
	{
		return _instance.getArticleId();
	}

	@Override
	public Reference getResourceInstance() {
		return _instance;
	}

	@Override
	public Price.Observable loadPrice() {
		// A fresh NoPrice is created for every call.
		Price price = new NoPrice();
		return price.getObservable();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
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
		UnavailableArticleReference other = (UnavailableArticleReference) obj;
		// Compared only through the resource instance.
		if (_instance == null) {
			if (other._instance != null)
				return false;
		} else if (!_instance.equals(other._instance))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "TextReference [_instance=" + _instance + "]";
	}

	@Override
	public UnavailableArticleReference clone() {
		// The clone gets a new resource instance with the number and id copied across, so changing
		// its article number leaves this one untouched.
		UnavailableArticleReference ret = new UnavailableArticleReference();
		ret.setArticleNumber( getArticleNumber() );
		ret._instance.setArticleId( getArticleId() );
		return ret;
	}

	@Override
	public boolean isLocked() {
		return false;
	}
}
