/*
 * Receives article group updates, or the id, state and error when a group is unavailable.
 */
package com.pelmeria.android.model.shop.article;

public interface ArticleGroupObserver {
    void onArticleGroupUpdated(ArticleGroup articleGroup);
    void onArticleGroupUnavailable(int articleGroupId, int state, int error);
}
