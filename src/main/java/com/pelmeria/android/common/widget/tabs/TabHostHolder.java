/*
 * Lets a component expose its TabHost and show or hide its tab widget.
 */
package com.pelmeria.android.common.widget.tabs;

public interface TabHostHolder {

	public abstract TabHost getTabHost();

	public abstract void hideTabWidget();

	public abstract void showTabWidget();
}
