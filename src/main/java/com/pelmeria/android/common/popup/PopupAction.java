/*
 * Click listener that opens a framed popup below or beside the clicked view. The content comes
 * from getContentView, which subclasses may override. show configures one popup reused per action
 * and marks the anchor selected; onDismiss clears that mark. A one-shot touch interceptor lets a
 * tap on a listed clickable view close the popup and trigger that view.
 */
package com.pelmeria.android.common.popup;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.ifxshop.R;

import java.util.List;

public class PopupAction implements View.OnClickListener, PopupWindow.OnDismissListener {

	public static final boolean LOG_DEBUG = false;
	Handler _handler = new Handler();

	protected App _app;
	protected ActivityBase _activity;
	protected List<View> _clickableViews;

	protected View _anchor;
	protected PopupWindow _popup;
	protected MotionEvent _motionEvent;
	protected View _view;

	public PopupAction(App app, ActivityBase activity, List<View> clickableViews) {
		_app = app;
		_activity = activity;
		_clickableViews = clickableViews;
	}

	public View getContentView() {
		return _view;
	}

	public void setContentView(View view) {
		_view = view;
	}

	/**
	 * Created on first use and reused for every later show.
	 */
	protected PopupWindow getPopupWindow() {
		if (_popup == null) {
			_popup = new FramedPopupWindow(_activity);
		}
		return _popup;
	}

	@Override
	public void onClick(View anchor) {
		show(anchor);
	}

	protected void show(final View anchor) {
		_anchor = anchor;
		final PopupWindow popup = getPopupWindow();
		View view = getContentView();
		// Detaches the content from any earlier parent, because Android allows a view only one
		// parent.
		ViewParent parent = view.getParent();
		if (parent != null && parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(view);
		}
		popup.setContentView(view);
		Resources resources = _activity.getResources();
		// The size comes from dimension resources; on a FramedPopupWindow it is applied to the
		// frame's container.
		int width = (int) resources.getDimension(R.dimen.popupWidth);
		int height = (int) resources.getDimension(R.dimen.popupHeight);
		popup.setWidth(width);
		popup.setHeight(height);
		popup.setOnDismissListener(this);
		// Checks only the first touch the popup receives. If it lands on a listed view, the popup
		// closes and the touch is consumed. That view is also clicked unless it is the anchor, so
		// tapping the anchor just closes the popup.
		popup.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Removed at once so the check runs a single time per show.
				popup.setTouchInterceptor(null);

				Rect r = new Rect();
				if (_clickableViews != null) {
					for (View clickableView : _clickableViews) {
						clickableView.getGlobalVisibleRect(r);
						// Raw coordinates from the event are compared with each view's global
						// visible rectangle.
						if (r.contains((int) event.getRawX(), (int) event.getRawY())) {
							popup.dismiss();

							if (clickableView != _anchor) {
								clickableView.performClick();
							}

							return true;
						}
					}
				}

				return false;
			}
		});
		// Stays selected until onDismiss clears it.
		_anchor.setSelected(true);

		popup.showAsDropDown(anchor);
	}

	public void onDismiss() {
		_anchor.setSelected(false);
	}
}
