/*
 * Article subtype that adds an array of ConfigArticleSlot entries and a ConfigArticleFields
 * holder. getType reports CONFIG_ARTICLE, and toString extends the base output with the slots and
 * the fields.
 */
package com.pelmeria.android.resources.article;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.util.Arrays;

public class ConfigArticle extends Article
{
    private static final long serialVersionUID = 20150713L;

    @SerializableField(type = 23, position = 0, lengthType = 0)
    private ConfigArticleSlot[] _configArticleSlots;

    @SerializableField(type = 22, position = 1)
    protected ConfigArticleFields _fields;



    @Override
    public int getType()
    {
        return CONFIG_ARTICLE;
    }


    @Override
    public String getTypeName()
    {
        return "ConfigArticle";
    }


    public ConfigArticleSlot[] getConfigArticleSlots()
    {
        return _configArticleSlots;
    }


    public ConfigArticleFields getFields()
    {
        return _fields;
    }


    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(super.toString());
        // Arrays.toString calls each slot's toString, so every slot's group ids, optional flag,
        // name and default id appear inline.
        sb.append(", configArticleSlots=").append(Arrays.toString(_configArticleSlots));
        sb.append(", fields=").append(_fields);

        return sb.toString();
    }


}
