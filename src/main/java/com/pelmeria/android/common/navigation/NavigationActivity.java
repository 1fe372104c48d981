/*
 * Activity that uses a NavigationController's view as its whole content. While _enabled is set, it
 * forwards back presses, configuration changes, lifecycle steps and menu callbacks to the
 * controller. onCreate builds the controller through the overridable createNavigationController
 * and setupView. The first onStart that finds an intent adds the view controller it describes, and
 * a CloseEvent passed to handleEvent finishes the activity.
 */
package com.pelmeria.android.common.navigation;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.viewcontroller.ViewControllerTransition;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.events.CloseEvent;
import com.pelmeria.android.event.handler.EventHandler;

/**
 * NavigationActivity Base Class
 *
 */
public class NavigationActivity extends ActivityBase implements EventHandler{
	public static final String EXTRA_DISPLAY_HOME_AS_UP_MODE = "displayHomeAsUp";
	public static final String EXTRA_INTENT = "intent";
	
	protected NavigationController _navigationController;
	
	/**
	 * When false, callbacks get only the default Activity behaviour; onCreate sets it true and
	 * setNavigationControllerEnabled changes it.
	 */
	private boolean _enabled;
	/**
	 * Set once the first view controller has been added, so later onStart calls do not add it
	 * again.
	 */
	private boolean _initialized;

	@Override
	public void onBackPressed() {
		if (_enabled) {
			_navigationController.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The UI language is updated before super and the controller see the new configuration.
		getApp().updateUILanguage(getApplicationContext());
		super.onConfigurationChanged(newConfig);
		if (_enabled){
			_navigationController.onConfigurationChanged(newConfig);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_enabled = true;
		_navigationController = createNavigationController();
		setupView(_navigationController);
	}
	
	protected NavigationController createNavigationController() {
		// true makes the very first pushed view animate.
		final DefaultNavigationController navigationController = new DefaultNavigationController(true);
		navigationController.create(getApp(), this, this);
		
		// The back icon mode comes from the intent and is 2 when the extra is missing.
		final int displayHomeAsUpMode = getIntent().getIntExtra(EXTRA_DISPLAY_HOME_AS_UP_MODE, 2);
		navigationController.setBackNavigationIconMode(displayHomeAsUpMode);

		navigationController.setEventHandler(this);
		
		return navigationController;
	}

	protected void setupView(NavigationController navigationController){
		setContentView(navigationController.getView());
	}
	
	@Override
	protected void onStart() {
		if (_navigationController != null) {
			if (_enabled){
				// If no intent is available, the flag stays false and the next onStart tries
				// again.
				if (!_initialized){
					final Intent intent = getViewControllerIntent();
					if (intent != null){
						_navigationController.addViewController(intent);
						_initialized = true;
					}
				}
			
				_navigationController.onAppear(ViewControllerTransition.ACTIVITY_START);
			}
		}
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (_enabled){
			_navigationController.onDisappear(ViewControllerTransition.ACTIVITY_STOP);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (_enabled){
			_navigationController.onDestroy();
		}
		super.onDestroy();
	}

	protected Intent getViewControllerIntent() {
		//override with activity specific intent
		return getIntent().getParcelableExtra(EXTRA_INTENT);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (_enabled){
			// The menu is rebuilt on every call; returning hasVisibleItems keeps the menu hidden
			// when the controller adds nothing visible.
			menu.clear();
			_navigationController.onPrepareOptionsMenu(menu);
		}
		return menu.hasVisibleItems();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (_enabled){
			_navigationController.onOptionsItemSelected(item);
		}
		// The controller's handling does not affect the result; super decides the return value.
		return super.onOptionsItemSelected(item);
	}

	protected void setNavigationControllerEnabled(boolean enabled){
		_enabled = enabled;
	}
	
	public NavigationController getNavigationController() {
		return _navigationController;
	}

	@Override
	public boolean handleEvent(Event event) {
		boolean handled = false;
		// Only CloseEvent is handled; any other event is logged and reported as unhandled by
		// returning false.
		if (event instanceof CloseEvent){
			finish();
			handled = true;
		} else {
			Log.d("IFXShop", "unhandled event: " + event);
		}
		return handled;
	}
}
