package com.pelmeria.android.ifxcore;

/**
 * The tag shared by all Core Library log output.
 */
public interface Constants {
    /**
     * Used by the Core Library for Android logging.
     */
    String LOG_TAG = "IFXCore";
}
