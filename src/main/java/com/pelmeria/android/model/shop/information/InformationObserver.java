/*
 * Callback told when a single information model has been updated.
 */
package com.pelmeria.android.model.shop.information;

/**
 * Observer For Information.
 */
public interface InformationObserver {
    void onInformationUpdated(Information information);
}
