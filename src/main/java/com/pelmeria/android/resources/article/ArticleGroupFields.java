/*
 * Field-less holder shared by both article group kinds; its toString returns [].
 */
package com.pelmeria.android.resources.article;

public class ArticleGroupFields
{
    @Override
    public String toString()
    {
        return "[]";
    }
}
