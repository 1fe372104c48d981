/*
 * Field-less holder kept by ConfigArticle; its toString always returns [].
 */
package com.pelmeria.android.resources.article;

public class ConfigArticleFields
{
    @Override
    public String toString()
    {
        return "[]";
    }
}
