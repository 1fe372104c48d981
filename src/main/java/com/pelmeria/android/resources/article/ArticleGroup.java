/*
 * Common view over ListArticleGroup and SearchArticleGroup: a name and a fields holder.
 */
package com.pelmeria.android.resources.article;

public interface ArticleGroup
{

    public ArticleGroupFields getFields();

    public String getName();

}
