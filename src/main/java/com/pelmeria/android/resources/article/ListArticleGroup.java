/*
 * Article group defined by an explicit list of article ids, with a name and an ArticleGroupFields
 * holder; the name and the ids can be replaced through setters.
 */
package com.pelmeria.android.resources.article;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

public class ListArticleGroup implements ArticleGroup
{

    @SerializableField(type = 13, position = 1)
    private String _name;

    /**
     * Position 0 although declared after the name, which carries position 1.
     */
    @SerializableField(type = 18, position = 0, lengthType = 1)
    private int[] _articleIds;

    @SerializableField(type = 22, position = 2)
    protected ArticleGroupFields _fields;



    @Override
    public String getName()
    {
        return _name;
    }


    public void setArticleIds(int[] articleIds)
    {
        _articleIds = articleIds;
    }


    public void setName(String name)
    {

        _name = name;
    }


    public int[] getArticleIds()
    {
        return _articleIds;
    }

    @Override
    public ArticleGroupFields getFields()
    {
        return _fields;
    }


    @Override
    public String toString()
    {
        // Reads _articleIds.length, so toString throws NullPointerException while no id array is
        // set.
        return "ArticleGroup [name=" + _name + ", #articleIds="+ _articleIds.length
                + ", fields=" + _fields + "]";
    }
}
