/*
 * Holds the article ids of a favorites list as a single serialized int array.
 */
package com.pelmeria.android.resources.favorites;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.util.Arrays;

public class FavoriteList {
    
    /**
     * The list starts as an empty array, so the getter returns null only if null is assigned
     * later.
     */
    @SerializableField(type = 18, lengthType = 1, position = 0)
    private int[] _articleIds = new int[0];

    public int[] getArticleIds() {
        return _articleIds;
    }

    public void setArticleIds(int[] articleIds) {
        this._articleIds = articleIds;
    }

    @Override
    public String toString() {
        return "FavoriteList [_articleIds=" + Arrays.toString(_articleIds)
                + "]";
    }
   
    
}
