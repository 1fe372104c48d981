/*
 * Serves as the base list row model. It holds a context, an optional cached view, an enabled flag,
 * an id and a click listener. Each constructor starts the item enabled and either leaves the view
 * unset, takes a given view, or inflates a layout resource. Subclasses override either getView
 * variant, because the two-argument form ignores its arguments and delegates to getView().
 * performClick goes through onClick, so a subclass that overrides onClick replaces the listener
 * callback.
 */
package com.pelmeria.android.common.lists.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmeria.android.App;

public class ListItem {
	public final static boolean LOG_DEBUG = false;

	public interface OnListItemClickListener {
		public void onClick(ListItem item);
	}

	protected long _id;
	protected Context _context;
	protected View _view;
	protected boolean _enabled;
	protected OnListItemClickListener _listItemClickListener;

	public ListItem(Context context) {
		_context = context;
		_enabled = true;
	}

	public ListItem(Context context, View view) {
		_context = context;
		_view = view;
		_enabled = true;
	}

	public ListItem(Context context, int resId) {
		_context = context;
		_view = LayoutInflater.from(context).inflate(resId, null);

		_enabled = true;
	}

	protected App getApp() {
		return App.getInstance();
	}

	public long getId() {
		return _id;
	}

	public void setId(long id) {
		_id = id;
	}

	/**
	 * Also updates the cached view if one exists. A view set later does not receive the flag
	 * automatically.
	 */
	public void setEnabled(boolean enabled) {
		_enabled = enabled;

		if (_view != null) {
			_view.setEnabled(enabled);
		}
	}

	public boolean isEnabled() {
		return _enabled;
	}

	public View getView() {
		return _view;
	}

	protected Context getContext() {
		return _context;
	}

	/**
	 * convertView and parent are ignored, so an item always returns its own view rather than a
	 * recycled one.
	 */
	public View getView(View convertView, ViewGroup parent) {
		return getView();
	}

	public void setView(View view) {
		_view = view;
	}

	public void setClickListener(OnListItemClickListener listener) {
		_listItemClickListener = listener;
	}

	protected void onClick() {
		if (_listItemClickListener != null) {
			_listItemClickListener.onClick(this);
		}
	}

	/**
	 * Gives outside callers a public entry to the protected onClick, which subclasses can
	 * override.
	 */
	public void performClick() {
		onClick();
	}
}
