package com.pelmeria.android.model.shop.articledetail;

/**
 * Receives updates for an article detail, or the article id with state and error code when it is
 * unavailable.
 */
public interface ArticleDetailObserver {
    
    public abstract void onArticleDetailUpdated (ArticleDetail model);
    public abstract void onArticleDetailUnavailable (int modelId, int state, int errorCode);
}
