package com.pelmeria.android.common.navigation;

import android.view.View;

/**
 * NavigationView is a view to manage the navigation of ViewControllers.
 * 
 */
public interface NavigationView {
    
    /**
     * Push the given view at the end of navigation view hierarchy
     * 
     * @param view
     * @param animated
     */
    public abstract void pushView(View view, boolean animated);

    /**
     * Push the given view at the given position in navigation view hierarchy
     * 
     * @param view
     * @param pos 
     * @param animated
     */
    public abstract void pushView(View view, int pos, boolean animated);

    /**
     * Remove the view at the end of hierarchy
     * 
     * @param animated
     */
    public abstract void popView(boolean animated);

    /**
     * Remove all the views until the first view of the hierarchy
     * 
     * @param animated
     */
    public abstract void popToFirstView(boolean animated);

    /**
     * Remove all the views after the specified position
     * 
     * @param pos
     * @param animated
     */
    public abstract void popToViewAt(int pos, boolean animated);

}
