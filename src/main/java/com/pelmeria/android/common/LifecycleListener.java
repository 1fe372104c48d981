package com.pelmeria.android.common;

import android.content.res.Configuration;

/**
 * Interface for notifying view controllers and views within activities about
 * when an activity becomes visible or hidden.
 */
public interface LifecycleListener
{
	/**
	 * Called from the activity's onStart, onStop, onDestroy and onConfigurationChanged.
	 */
	void onAppear();
	void onDisappear();
	void onDestroy();
    void onConfigurationChanged(Configuration newConfig);
}
