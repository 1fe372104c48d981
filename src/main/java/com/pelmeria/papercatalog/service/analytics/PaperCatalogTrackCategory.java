/*
 * Defines the catalog's analytics categories as enum constants. Each constant carries a fixed
 * numeric id that the TrackCategory interface exposes through id(); the ids run from 50 to 53 in
 * declaration order.
 */
package com.pelmeria.papercatalog.service.analytics;

import com.pelmeria.android.service.analytics.TrackCategory;

public enum PaperCatalogTrackCategory implements TrackCategory
{
	CatalogBookmarks(50),
	CatalogContents(51),
	CatalogDetail(52),
	CatalogSearch(53);

	////////////////////////
	// Member Definitions //
	///////////////////////////////////////////////////////////////////////////

	private int _id;

	////////////////////////////
	// Construction Methods //
	///////////////////////////////////////////////////////////////////////////

	PaperCatalogTrackCategory(int id)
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
