/*
 * A hotspot that ties a page area to an array of article ids and reports HOTSPOT_TYPE_ARTICLE as
 * its type.
 */
package com.pelmeria.papercatalog.resources.papercatalog.hotspot;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.util.Arrays;

public class ArticleHotspot extends Hotspot
{
	@SerializableField(lengthType = 0, position = 0, type = 18)
	private int[] _articleIds;
	
	/**
	 * Returns the stored array itself, so any change a caller makes to it also changes this
	 * hotspot.
	 */
	public int[] getArticleIds()
	{
		return _articleIds;
	}
	
	@Override
	public int getType()
	{
		return HOTSPOT_TYPE_ARTICLE;
	}

	@Override
	public String toString() {
		return "ArticleHotspot{" +
				"_rectangleCoordinates=" + getRectangleCoordinates() +
				"_articleIds=" + Arrays.toString(_articleIds) +
				'}';
	}
}
