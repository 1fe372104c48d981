/*
 * StoreLocatorHelper offers two store-locator entry points, one to start the locator and one to
 * create its navigation controller. As written, starting returns without doing anything and
 * creating returns null, so callers must handle a null controller.
 */
package com.pelmeria.android.component.storelocator;

import android.content.Context;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.service.analytics.TrackContext;

public class StoreLocatorHelper
{

	public void startStoreLocator(Context context, NavigationController navController,
			TrackContext trackContext)
	{
		return;
	}

	public NavigationController createStoreLocatorController(ActivityBase activity,
			EventHandler eventHandler, TrackContext trackContext)
	{
		return null;
	}
}
