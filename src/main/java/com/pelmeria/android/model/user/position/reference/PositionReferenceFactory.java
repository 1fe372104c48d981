/*
 * Wraps a resource reference in the matching model reference, chosen by the resource object's
 * runtime class.
 */
package com.pelmeria.android.model.user.position.reference;

import com.pelmeria.android.resources.position.Reference;
import com.pelmeria.android.util.IfxAssert;

public class PositionReferenceFactory {

	public PositionReference buildReference( Reference reference )
	{
		PositionReference ret = null;
		
		// Example: a resource EmptyReference becomes a model EmptyReference sharing the same
		// instance; the four supported kinds are tested one after another.
		if ( reference instanceof com.pelmeria.android.resources.position.EmptyReference )
		{
			ret = new EmptyReference( (com.pelmeria.android.resources.position.EmptyReference)reference );
		}
		else if ( reference instanceof com.pelmeria.android.resources.position.UnavailableArticleReference )
		{
			ret = new UnavailableArticleReference((com.pelmeria.android.resources.position.UnavailableArticleReference)reference);
		}
		else if ( reference instanceof com.pelmeria.android.resources.position.StandardArticleReference )
		{
			ret = new StandardArticleReference((com.pelmeria.android.resources.position.StandardArticleReference)reference);
		}
		else if ( reference instanceof com.pelmeria.android.resources.position.ConfigArticleReference )
		{
			ret = new ConfigArticleReference((com.pelmeria.android.resources.position.ConfigArticleReference)reference);
		}
		else
		{
			// For any other kind the assertion helper is called and, if it returns, null is the
			// result; a null reference matches no test and fails here with NullPointerException on
			// getClass.
			IfxAssert.fail("Unknown position reference: " + reference.getClass().getName());
		}
		
		return ret;
	}
}
