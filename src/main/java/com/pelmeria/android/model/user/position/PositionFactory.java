/*
 * Creates new positions either from an article id and quantity or from a config article with every
 * slot empty. Position.copy and ConfigArticlePositionUtil take one to decide how the model is
 * built and which list it joins.
 */
package com.pelmeria.android.model.user.position;

import com.pelmeria.android.model.shop.article.ConfigArticle;

public interface PositionFactory {
    StandardArticlePosition createArticlePosition(int articleId, int quantity);
    ConfigArticlePosition createConfigArticlePosition(ConfigArticle configArticle);
}
