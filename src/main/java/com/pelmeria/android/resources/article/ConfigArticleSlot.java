/*
 * One slot of a ConfigArticle: the article group ids listed for it, whether it is optional, an
 * optional name and an optional default article id. All of these are exposed only through getters.
 */
package com.pelmeria.android.resources.article;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.util.Arrays;

public class ConfigArticleSlot
{
    // list of articleGroupIds
    @SerializableField(type = 18, position = 0, lengthType = 0)
    private int[] _articleGroupIds;

    /**
     * Positions do not follow source order: the ids are 0, the default id 1, the name 2 and this
     * flag 3.
     */
    @SerializableField(type = 0, position = 3)
    private boolean _optional;

    @SerializableField(type = 13, position = 2, optional = true)
    private String _name;

    @SerializableField(type = 6, position = 1, optional=true)
    private Integer _defaultArticleId;


    public int[] getArticleGroupIds()
    {
        return _articleGroupIds;
    }


    public boolean isOptional()
    {
        return _optional;
    }


    public String getName()
    {
        return _name;
    }


    public Integer getDefaultArticleId()
    {
        return _defaultArticleId;
    }


    @Override
    public String toString()
    {
        return "ConfigArticleSlot [_articleGroupIds=" + Arrays.toString(_articleGroupIds)
                + ", _optional=" + _optional + ", _name=" + _name + ", defaultArticleId="
                + _defaultArticleId + "]";
    }


}
