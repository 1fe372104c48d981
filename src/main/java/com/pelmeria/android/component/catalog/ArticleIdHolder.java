package com.pelmeria.android.component.catalog;

/**
 * Implemented by ViewControllers that can provide the id of the article they show.
 */
public interface ArticleIdHolder {
    /**
     * Returns articleId if this ViewController is containing an article, null otherwise
     */
    Integer getArticleId();
}
