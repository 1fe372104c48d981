/*
 * Main activity that clears the paper catalog manager's cache when it is destroyed, before the
 * parent's teardown runs.
 */
package com.pelmeria.sonepar.component;

import com.pelmeria.android.common.app.ActivityStarter;
import com.pelmeria.android.component.MainActivity;
import com.pelmeria.papercatalog.component.PaperCatalogManager;

public class SoneparMainActivity extends MainActivity implements ActivityStarter {

	// ======================================================
	// Inherited methods.
	// ======================================================

	@Override
	protected void onDestroy()
	{
		// Clear the cache of the paper catalog manager.
		PaperCatalogManager.getInstance().clearCache();
		// The cache is cleared first, while the parent's state is still in place.
		super.onDestroy();
	}

}
