/*
 * Navigation controller hosted in a popup window; dismissIfModal closes that window.
 */
package com.pelmeria.android.common.popup;

import android.widget.PopupWindow;

import com.pelmeria.android.common.navigation.DefaultNavigationController;

public class PopupNavigationController extends DefaultNavigationController {

	private PopupWindow _popupWindow;

	public PopupNavigationController(PopupWindow popupWindow) {
		super(false);
		_popupWindow = popupWindow;
	}

	public void dismissIfModal() {
		_popupWindow.dismiss();
	}
}
