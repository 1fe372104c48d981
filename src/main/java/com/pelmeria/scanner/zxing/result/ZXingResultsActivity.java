/*
 * Shows a scan result by hosting a navigation controller and giving it one open event built from
 * the launching intent's extras. onCreate builds the controller and installs the event handler
 * chain from the component factory, with this activity as the parent handler. It then opens an
 * article if "articleId" is present, otherwise a department if "departmentId" is present.
 * Lifecycle, menu and back callbacks go to the controller first, and the activity finishes itself
 * on a CloseEvent, or on the home item if the controller does not take it.
 */
package com.pelmeria.scanner.zxing.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.navigation.DefaultNavigationController;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.viewcontroller.ViewControllerTransition;
import com.pelmeria.android.component.catalog.event.OpenArticleEvent;
import com.pelmeria.android.component.catalog.event.OpenDepartmentEvent;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.events.CloseEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.service.analytics.DefaultTrackContext;

public class ZXingResultsActivity extends ActivityBase implements EventHandler {
	protected NavigationController _navigationController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_navigationController = new DefaultNavigationController(false);
		View rootView = _navigationController.create(getApp(), this, this);

		_navigationController.setBackNavigationIconMode(1);

		// The activity is passed as the parent handler, which is how handleEvent below can be
		// reached by events such as CloseEvent from inside the chain.
		EventHandler eventHandler = App.getInstance().getComponentFactory().createEventHandler(this, _navigationController, this);
		// The handler must be in place before the open events below are dispatched through the
		// controller.
		_navigationController.setEventHandler(eventHandler);
		setContentView(rootView);

		Intent intent = getIntent();
		// An article extra wins if both keys are present. If neither is present, no event is
		// dispatched.
		if (intent.hasExtra("articleId")) {
			int id = intent.getIntExtra("articleId", 0);
			// Loads on the calling (UI) thread, so onCreate blocks until the article is loaded.
			// The 0 is only getIntExtra's fallback, because hasExtra checked the key first.
			Article article = Article.loadSynchronously(id);
			OpenArticleEvent event = new OpenArticleEvent(article);
			event.setTrackContext(DefaultTrackContext.SoftwareScanner);
			_navigationController.handleEvent(event);
		} else if (intent.hasExtra("departmentId")) {
			int id = intent.getIntExtra("departmentId", 0);
			Department department = Department.loadSynchronously(id);
			OpenDepartmentEvent event = new OpenDepartmentEvent(department);
			_navigationController.handleEvent(event);
		}
	}

	@Override
	protected void onStart() {
		// The controller is told it is appearing before super.onStart runs, and told it is
		// disappearing before super.onStop runs in onStop below.
		_navigationController.onAppear(ViewControllerTransition.ACTIVITY_START);
		super.onStart();
	}

	@Override
	protected void onStop() {
		_navigationController.onDisappear(ViewControllerTransition.ACTIVITY_STOP);
		super.onStop();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing first stops items from an earlier preparation from piling up, since the
		// controller adds its own items on each call.
		menu.clear();
		_navigationController.onPrepareOptionsMenu(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The controller gets the first chance at every item. Up/home only finishes the activity
		// when the controller returned false.
		boolean handled = _navigationController.onOptionsItemSelected(item);
		if (!handled) {
			switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				handled = true;
				break;
			}
		}

		handled = handled || super.onOptionsItemSelected(item);

		return handled;
	}

	@Override
	public void onBackPressed() {
		// Back presses fall through to the default behaviour, closing the activity, only when the
		// controller reports it did not consume them.
		if (!_navigationController.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean handleEvent(Event event) {
		boolean handled = false;
		// Only CloseEvent is consumed here. Any other event returns false.
		if (event instanceof CloseEvent) {
			finish();
			handled = true;
		}
		return handled;
	}
}
