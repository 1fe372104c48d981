package com.pelmeria.android.common.app;

import android.content.Intent;

/**
 * Generic interface to start an Activity for a result.
 * 
 */
public interface ActivityStarter {

    /**
     * Starts the Activity and routes its result to listener; requestCode should be unique among
     * pending requests.
     */
    public void startActivityForResult(Intent i, int requestCode, ActivityResultListener listener);
}
