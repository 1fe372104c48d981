/*
 * Callback for image models; it has only the successful-update case.
 */
package com.pelmeria.android.model.shop.image;

public interface ImageObserver {

    public void onImageUpdated(Image image);

}
