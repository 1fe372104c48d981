/*
 * Receives article updates, or the id, state and error when an article is unavailable.
 */
package com.pelmeria.android.model.shop.article;

public interface ArticleObserver {
    void onArticleUpdated(Article article);
    void onArticleUnavailable(int articleId, int state, int error);
}
