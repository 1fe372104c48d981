package com.pelmeria.android.component.catalog;

import com.pelmeria.android.common.navigation.DefaultNavigationController;

/**
 * Root of the tablet layout: one navigation stack, started by the flavor with its home screen,
 * on which catalog screens open in a swipe controller and the other screens in dialogs.
 */
public class TabletRootNavigationController extends DefaultNavigationController
{
	/**
	 * animateFirstView is handed unchanged to DefaultNavigationController; this class adds no
	 * behavior of its own.
	 */
	public TabletRootNavigationController(boolean animateFirstView)
	{
		super(animateFirstView);
	}
}
