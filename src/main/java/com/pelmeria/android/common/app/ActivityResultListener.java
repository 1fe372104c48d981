package com.pelmeria.android.common.app;

import android.content.Intent;

/**
 * Generic listener for responding to Activity.onResult()
 * 
 */
public interface ActivityResultListener {

    /**
     * Receives the result of a request started through ActivityStarter, with the same requestCode
     * that was passed when starting.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
