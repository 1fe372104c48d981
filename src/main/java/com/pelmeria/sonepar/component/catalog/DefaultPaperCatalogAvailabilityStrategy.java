/*
 * Availability strategy that reports every paper catalog as available and does nothing when an
 * unavailable catalog is clicked.
 */
package com.pelmeria.sonepar.component.catalog;

import android.content.Context;

import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogAvailabilityStrategy;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogInfo;

public class DefaultPaperCatalogAvailabilityStrategy implements PaperCatalogAvailabilityStrategy
{
	public DefaultPaperCatalogAvailabilityStrategy(final Context context)
	{
		super();
	}

	@Override
	public boolean isPaperCatalogAvailable(final PaperCatalogInfo paperCatalogInfo)
	{
		return true;
	}

	@Override
	public void unavailablePaperCatalogClicked()
	{
	}
}
