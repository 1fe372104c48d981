/*
 * Filter that includes every article, whatever its data.
 */
package com.pelmeria.android.model.shop.article.filter;

import com.pelmeria.android.model.shop.article.Article;

public class DefaultArticleFilter implements ArticleFilter {

    @Override
    public boolean includeArticle(Article article) {
        return true;
    }
}
