/*
 * Holds the label, icon and view controller class describing one tab. Label and icon come either
 * as ready values or as resource ids resolved through a Context, and the class can be set later
 * through the setter.
 */
package com.pelmeria.android.common.widget.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.pelmeria.android.common.viewcontroller.ViewController;

public class TabInfo {

	private String _label;
	private Drawable _icon;

	@SuppressWarnings("rawtypes")
	private Class<? extends ViewController> _class;

	@SuppressWarnings("rawtypes")
	public TabInfo(String label, Drawable icon, Class<? extends ViewController> cls) {
		this._label = label;
		this._icon = icon;
		setViewControllerClass(cls);
	}

	@SuppressWarnings("rawtypes")
	public TabInfo(Context context, int labelId, int iconId) {
		// A resource id of 0 means "none", so the label or icon stays null instead of being looked
		// up.
		_label = labelId != 0 ? context.getString(labelId) : null;
		_icon = iconId != 0 ? context.getResources().getDrawable(iconId) : null;
	}

	@SuppressWarnings("rawtypes")
	public TabInfo(Context context, int labelId, int iconId, Class<? extends ViewController> cls) {
		new TabInfo(context, labelId, iconId);
		_label = labelId != 0 ? context.getString(labelId) : null;
		_icon = iconId != 0 ? context.getResources().getDrawable(iconId) : null;
		setViewControllerClass(cls);
	}

	public String getLabel() {
		return _label;
	}

	public void setLabel(String label) {
		_label = label;
	}

	public Drawable getIcon() {
		return _icon;
	}

	public void setIcon(Drawable icon) {
		_icon = icon;
	}

	public String getViewControllerClassName() {
		// Requires a class to have been set, because the context-only constructor leaves it null.
		return _class.getName();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Class<? extends ViewController> getViewControllerClass() {
		return _class;
	}

	@SuppressWarnings("rawtypes")
	public void setViewControllerClass(Class<? extends ViewController> cls) {
		_class = cls;
	}
}
