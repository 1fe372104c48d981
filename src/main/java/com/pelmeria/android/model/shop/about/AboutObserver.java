/*
 * Callback that receives the about model each time it is updated.
 */
package com.pelmeria.android.model.shop.about;

public interface AboutObserver {
    void onAboutUpdated(About about);
}
