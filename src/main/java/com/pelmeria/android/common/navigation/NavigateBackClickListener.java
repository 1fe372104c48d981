/*
 * Click listener that sends every click to a navigation controller's back(), given directly or
 * taken from a view controller.
 */
package com.pelmeria.android.common.navigation;

import android.view.View;

import com.pelmeria.android.common.viewcontroller.ViewController;

public class NavigateBackClickListener implements View.OnClickListener {
	private NavigationController _navController;
	
	public NavigateBackClickListener(NavigationController navController) {
		_navController = navController;
	}

	public NavigateBackClickListener(ViewController viewController) {
		// The controller is looked up once here, so a controller assigned to the view controller
		// later is not seen.
		_navController = viewController.getNavigationController();
	}

	@Override
	public void onClick(View v) {
		_navController.back();
	}
}
