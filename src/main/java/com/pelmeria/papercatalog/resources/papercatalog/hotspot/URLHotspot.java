/*
 * A hotspot that carries a URL string and reports HOTSPOT_TYPE_URL as its type.
 */
package com.pelmeria.papercatalog.resources.papercatalog.hotspot;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

public class URLHotspot extends Hotspot
{
	@SerializableField(lengthType = 1, position = 0, type = 13)
	private String _url;
	
	/**
	 * Returns the stored string as read, with no parsing or checking.
	 */
	public String getUrl()
	{
		return _url;
	}
	
	@Override
	public int getType()
	{
		return HOTSPOT_TYPE_URL;
	}

	@Override
	public String toString() {
		return "URLHotspot{" +
				"_rectangleCoordinates=" + getRectangleCoordinates() +
				"_url='" + _url + '\'' +
				'}';
	}
}
