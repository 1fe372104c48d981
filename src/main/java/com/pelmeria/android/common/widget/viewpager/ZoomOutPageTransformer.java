/*
 * Shrinks pages in a ViewPager as they slide away from the centre, and restores full size outside
 * the range it handles.
 */
package com.pelmeria.android.common.widget.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer 
{    
	private static final float MIN_SCALE = 0.75f;
	private static final boolean LOG_DEBUG = false;

	@Override
	public void transformPage(View view, float position) 
	{
		// The range is not symmetric: pages up to 1.5 to the right are still scaled.
		if( position >-1 && position < 1.5f) // (-1,1.5)
		{
			// Modify the default slide transition to shrink the page as well
			float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
			// Position 0 gives 1.0, 0.5 gives 0.75 + 0.25 × 0.5 = 0.875, and 1.2 gives 0.75 - 0.05
			// = 0.7.
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);
		}
		else 
		{
			// This reset keeps a page that moved out of range from staying shrunk.
			view.setScaleX(1f);
			view.setScaleY(1f);
		}
	}
}
