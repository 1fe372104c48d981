/*
 * Defines a single analytics context constant for the catalog. Its id of 50 is stored at
 * construction and returned through the TrackContext interface's id() method.
 */
package com.pelmeria.papercatalog.service.analytics;

import com.pelmeria.android.service.analytics.TrackContext;

public enum PaperCatalogTrackContext implements TrackContext
{
	Catalog(50);

	////////////////////////
	// Member Definitions //
	///////////////////////////////////////////////////////////////////////////

	private int _id;

	////////////////////////////
	// Construction Methods //
	///////////////////////////////////////////////////////////////////////////

	PaperCatalogTrackContext(int id)
	{
		_id = id;
	}

	/////////////////////
	// Public Methods //
	///////////////////////////////////////////////////////////////////////////

	@Override
	public int id()
	{
		return _id;
	}
}
