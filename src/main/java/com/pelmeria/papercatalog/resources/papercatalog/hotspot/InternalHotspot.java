/*
 * A hotspot that holds a target page index and reports HOTSPOT_TYPE_PAGE as its type.
 */
package com.pelmeria.papercatalog.resources.papercatalog.hotspot;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

public class InternalHotspot extends Hotspot
{
	@SerializableField(position = 0, type = 6)
	private int _pageIndex;
	
	public int getPageIndex()
	{
		return _pageIndex;
	}
	
	/**
	 * Hotspot documents this constant as the type for InternalHotspot objects.
	 */
	@Override
	public int getType()
	{
		return HOTSPOT_TYPE_PAGE;
	}

	@Override
	public String toString() {
		return "InternalHotspot{" +
				"_rectangleCoordinates=" + getRectangleCoordinates() +
				"_pageIndex=" + _pageIndex +
				'}';
	}
}
