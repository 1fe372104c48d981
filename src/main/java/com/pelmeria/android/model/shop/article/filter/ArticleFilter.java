/*
 * Decides whether a given article is included.
 */
package com.pelmeria.android.model.shop.article.filter;

import com.pelmeria.android.model.shop.article.Article;

public interface ArticleFilter {

    public boolean includeArticle(Article article);
}
