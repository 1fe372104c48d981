package com.pelmeria.android.model.shop.articledetail;

/**
 * Receives updates for an article detail, or the article id with error type and code when it is
 * unavailable.
 */
public interface ArticleDetailObserver {
    
    public abstract void onArticleDetailUpdated (ArticleDetail model);
    public abstract void onArticleDetailUnavailable (int modelId, int errorType, int errorCode);
}
