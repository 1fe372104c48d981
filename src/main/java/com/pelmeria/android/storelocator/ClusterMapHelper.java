/*
 * Starts the store locator for the cluster map variant in one of two ways: by pushing a
 * StoreLocatorViewController onto an existing navigation controller, or by building a
 * StoreLocatorNavigationController that owns its own stack.
 */
package com.pelmeria.android.storelocator;

import android.content.Context;
import android.content.Intent;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.component.storelocator.StoreLocatorHelper;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.service.analytics.TrackContext;

public class ClusterMapHelper extends StoreLocatorHelper {
    @Override
    public void startStoreLocator(Context context,
                                  NavigationController navController,
                                  TrackContext trackContext) {
        // The caller's track context travels in the intent under EXTRA_TRACK_CONTEXT, and
        // StoreLocatorViewController.onCreate reads it back, passing DefaultTrackContext.Account
        // as the fallback value.
        Intent intent = new Intent(context, StoreLocatorViewController.class)
                .addCategory("com.pelmeria.intent.category.VIEW");
        intent.putExtra(StoreLocatorViewController.EXTRA_TRACK_CONTEXT, trackContext);
        navController.addViewController(intent);
    }

    @Override
    public NavigationController createStoreLocatorController(ActivityBase activity,
                                                             EventHandler eventHandler,
                                                             TrackContext trackContext) {
        return new StoreLocatorNavigationController(activity, eventHandler, trackContext);
    }
}
