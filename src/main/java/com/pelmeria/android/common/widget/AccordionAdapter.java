/*
 * Supplies AccordionListView with a section count and, for each position, a title view, content
 * view and datum.
 */
package com.pelmeria.android.common.widget;

import android.view.View;

public interface AccordionAdapter {
	
	public int getCount();
	
	public View getTitleView(int position);

	public View getContentView(int position);
	
	/** Return some datum by position.
	 */
	public Object getItem(int position);
	
}
