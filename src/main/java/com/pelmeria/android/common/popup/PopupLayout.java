package com.pelmeria.android.common.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * Root view of a {@link FramedPopupWindow}; hands the back key to the popup, so its
 * OnBackPressedListener can keep it open.
 */
public class PopupLayout extends FrameLayout {

	private FramedPopupWindow _popupWindow;

	public PopupLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPopupWindow(FramedPopupWindow popupWindow) {
		_popupWindow = popupWindow;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Both down and up are consumed here, so nothing else reacts to the back key.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && _popupWindow != null) {
			// Acts once, on release, and not for presses the system cancelled.
			if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
				_popupWindow.onBackPressed();
			}
			return true;
		}
		// Without a popup set, the back key goes the normal way.
		return super.dispatchKeyEvent(event);
	}
}
