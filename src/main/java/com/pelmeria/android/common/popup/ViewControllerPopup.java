/*
 * Framed popup that shows one view controller and serves as its event handler. The constructor
 * creates the controller's view, sends it onAppear, installs the view as content and then sets a
 * resource width and a wrap-content height. Any event from the controller first closes the popup
 * and is then passed to the parent controller. Back presses go to the controller before the base
 * behavior.
 */
package com.pelmeria.android.common.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.viewcontroller.ViewControllerTransition;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.ifxshop.R;

public class ViewControllerPopup extends FramedPopupWindow implements EventHandler {

	private ViewController _viewController;
	private ViewController _parentViewController;

	public ViewControllerPopup(ActivityBase activity, ViewController parentViewController, ViewController viewController) {
		super(activity);

		_viewController = viewController;
		_parentViewController = parentViewController;
		// Installed before create, so the controller has this handler from the start.
		viewController.setEventHandler(this);
		// Any change in anchor bounds after showing closes this popup.
		setCloseOnLayoutChange(true);

		App app = App.getInstance();
		View view = viewController.create(app, activity, activity);
		view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		viewController.onAppear(ViewControllerTransition.ADDING);
		// Must precede setWidth and setHeight, which size the container created here.
		setContentView(view);
		int width = (int) _context.getResources().getDimension(R.dimen.popupWidth);
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		setWidth(width);
		setHeight(height);
	}

	@Override
	public void onBackPressed() {
		boolean consumed = false;
		if (_viewController != null) {
			// If the controller does not consume the press, the base class asks its listener or
			// dismisses.
			consumed = _viewController.onBackPressed();
		}
		if (!consumed) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean handleEvent(Event event) {
		// The popup closes before the event goes on, and the parent's result is returned.
		dismiss();
		return _parentViewController.handleEvent(event);
	}
}
