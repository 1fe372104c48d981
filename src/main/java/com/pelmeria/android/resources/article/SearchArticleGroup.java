/*
 * Article group described by one attribute id and one attribute value instead of a list of article
 * ids, plus a name and an ArticleGroupFields holder. All values are exposed only through getters.
 */
package com.pelmeria.android.resources.article;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

public class SearchArticleGroup implements ArticleGroup
{

    /**
     * The name carries position 2, after the attribute id and value at 0 and 1; the fields holder
     * follows at 3.
     */
    @SerializableField(type = 13, position = 2)
    private String _name;

    @SerializableField(type = 6, position = 0)
    private int _attributeId;

    @SerializableField(type = 6, position = 1)
    private int _attributeValue;

    @SerializableField(type = 22, position = 3)
    protected ArticleGroupFields _fields;



    @Override
    public String getName()
    {
        return _name;
    }


    public int getAttributeId()
    {
        return _attributeId;
    }


    public int getAttributeValue()
    {
        return _attributeValue;
    }



    @Override
    public ArticleGroupFields getFields()
    {
        return _fields;
    }



    @Override
    public String toString()
    {
        return "ArticleGroup [name=" + _name + ", attributeId=" + _attributeId
                + ", attributeValue=" + _attributeValue + ", fields=" + _fields + "]";
    }
}
