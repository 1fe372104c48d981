/*
 * Receives news entry updates and unavailability, with state and error kind.
 */
package com.pelmeria.android.model.shop.news;

public interface NewsEntryObserver {

    void onNewsEntryUpdated(NewsEntry model);
    void onNewsEntryUnavailable(int newsEntryId, int state, int errorKind);
}
