/*
 * Position model for an article that cannot be offered: article number and byte-array id are read
 * from a reference wrapper built once from the resource instance's reference.
 */
package com.pelmeria.android.model.user.position;

import com.pelmeria.android.model.user.position.reference.UnavailableArticleReference;

public class UnavailableArticlePosition extends Position {

	private UnavailableArticleReference _reference;

	@Override
	public UnavailableArticleReference getReference() {
		if ( _reference == null )
		{
			// Kept in this class's own field; the resource reference must be the
			// unavailable-article kind or the cast throws ClassCastException.
			_reference = new UnavailableArticleReference( (com.pelmeria.android.resources.position.UnavailableArticleReference)getInstance().getReference() );
		}
		
		return _reference;
	}
	
	public String getArticleNumber()
	{
		return getReference().getArticleNumber();
	}

	public byte[] getArticleId()
	{
		return getReference().getArticleId();
	}

	@Override
	public Position copy(PositionFactory positionFactory) {
		// Kopieren wird nicht unterstuetzt.
		return null;
	}
}
