/*
 * Receives news group updates and unavailability, with state and error kind.
 */
package com.pelmeria.android.model.shop.news;

public interface NewsGroupObserver {

    void onNewsGroupUpdated(NewsGroup model);
    void onNewsGroupUnavailable(int newsGroupId, int state, int errorKind);
}
