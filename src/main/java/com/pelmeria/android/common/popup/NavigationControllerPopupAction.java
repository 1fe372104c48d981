/*
 * A popup action whose content is a navigation controller. The controller is built on first use
 * from the intent, with its own modal event handler, and runs inside the action's popup window.
 * While the popup is shown, the parent's appearance and configuration events are forwarded to it.
 * Dismissal destroys the controller, so the next show builds a new one and re-adds the intent's
 * screen.
 */
package com.pelmeria.android.common.popup;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.pelmeria.android.common.LifecycleListener;
import com.pelmeria.android.common.navigation.DefaultNavigationController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.viewcontroller.ViewControllerTransition;
import com.pelmeria.android.event.handler.EventHandler;

import java.util.List;

public class NavigationControllerPopupAction extends PopupAction implements LifecycleListener {

	private DefaultNavigationController _navController;
	private Intent _intent;
	private ViewController _parentViewController;
	private boolean _dismissed;

	public NavigationControllerPopupAction(ViewController parentViewController, List<View> clickableViews, Intent intent) {
		super(parentViewController.getApp(), parentViewController.getActivity(), clickableViews);
		_parentViewController = parentViewController;
		_intent = intent;
	}

	@Override
	public View getContentView() {
		// Null on first use and again after every dismissal or destroy, so each such show builds a
		// fresh controller.
		if (_navController == null) {
			_navController = new PopupNavigationController(getPopupWindow());
			_navController.create(_app, _activity, _activity);
			final EventHandler eventHandler = _app.getComponentFactory().createModalEventHandler(_activity, _navController, _parentViewController);
			_navController.setEventHandler(eventHandler);
			_parentViewController.addOnAppearanceListener(this);

			_navController.addViewController(_intent);
		}
		// Cleared before onAppear so that the forwarded lifecycle calls reach the new controller.
		_dismissed = false;
		// Runs on every show, including when a controller is reused.
		_navController.onAppear(ViewControllerTransition.ADDING);
		return _navController.getView();
	}

	@Override
	public void onDismiss() {
		super.onDismiss();
		// Set before teardown, so that later onAppear, onDisappear and onConfigurationChanged
		// calls skip the controller, which is null by then.
		_dismissed = true;
		_navController.onDisappear(ViewControllerTransition.REMOVING);
		_navController.onDestroy();
		_parentViewController.removeOnAppearanceListener(_navController);
		_navController = null;
	}

	@Override
	public void onAppear() {
		if (!_dismissed) {
			_navController.onAppear(ViewControllerTransition.ACTIVITY_START);
		}
	}

	@Override
	public void onDisappear() {
		if (!_dismissed) {
			_navController.onDisappear(ViewControllerTransition.ACTIVITY_STOP);
		}
	}

	@Override
	public void onDestroy() {
		// The check is needed because onDismiss may already have destroyed the controller and
		// cleared it.
		if (_navController != null) {
			_navController.onDestroy();
			_parentViewController.removeOnAppearanceListener(_navController);
			_navController = null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (!_dismissed) {
			_navController.onConfigurationChanged(newConfig);
		}
	}
}
