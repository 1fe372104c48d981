/*
 * Article group whose members are a fixed list of article ids stored in its resource. When the
 * base class asks it to load articles, it turns those ids into article observables and places them
 * in the supplied list.
 */
package com.pelmeria.android.model.shop.article;

import com.pelmeria.android.model.entitylist.ResourceModelEntityList;

import java.util.List;

public class ListArticleGroup extends ArticleGroup {

    // Public methods

    @Override
    public com.pelmeria.android.resources.article.ListArticleGroup getInstance () {
        // Throws ClassCastException if the backing resource is not the list variant.
        return (com.pelmeria.android.resources.article.ListArticleGroup)super.getInstance();
    }

    @Override
    public String getName() {
        return getInstance().getName();
    }

    public int[] getArticleIds() {
        return getInstance().getArticleIds();
    }


    // Overrides

    @Override
    protected void loadArticles(ResourceModelEntityList<Article> articleList) {

        int[] articleIds = getArticleIds();
        List<Article.Observable> observables = Article.load(articleIds);
        // Replaces the list's contents within this call, in id order as given by the resource.
        articleList.setEntitiesObservables(observables);
    }
}
