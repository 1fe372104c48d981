package com.pelmeria.android.component.catalog.articledetail;

import com.pelmeria.android.common.viewcontroller.OptionsMenuController;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.articledetail.ArticleDetail;

/**
 * Accessor for the article detail options menu.
 */
public interface ArticleDetailMenu extends OptionsMenuController {

    /**
     * Sets the article object.
     * @param article the Article
     */
    void setArticle(Article.Observable article);

    /**
     * Sets the article detail component.
     * @param article the article detail
     */
    void setArticleDetail(ArticleDetail.Observable article);
}
