/*
 * The hotspots of a page, kept as an array of the abstract Hotspot type whose elements can be any
 * of its three listed subclasses.
 */
package com.pelmeria.papercatalog.resources.papercatalog.hotspot;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.util.Arrays;

public class PageHotspots
{
	@SerializableField(lengthType = 0, position = 0, type = 23)
	private Hotspot[] _hotspots;
	
	/**
	 * Returns the stored array itself, not a copy.
	 */
	public Hotspot[] getHotspots()
	{
		return _hotspots;
	}

	@Override
	public String toString() {
		return "PageHotspots{" +
				"_hotspots=" + Arrays.toString(_hotspots) +
				'}';
	}
}
