package com.pelmeria.android.common.pulldown;

/**
 * Receives pull gestures from PullDownGestureListener, at most one call per touch sequence.
 */
public interface PullDownListener {

    /**
     * Called when a pull down gesture is detected.
     * 
     * @return true if the pull down was consumed.
     */
    boolean onPullDown();

    /**
     * Called when a pull up gesture is detected.
     * 
     * @return true if the pull up was consumed.
     */
    boolean onPullUp();

}
