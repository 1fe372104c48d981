package com.pelmeria.papercatalog.resources.papercatalog.hotspot;

import android.graphics.Rect;

import com.pelmeria.android.ifxcore.annotations.PolymorphicObject;
import com.pelmeria.android.ifxcore.annotations.SerializableField;

/**
 * Lists every concrete subclass the serializer may create, so a new hotspot type must be added
 * here.
 */
@PolymorphicObject(classes = {
	ArticleHotspot.class,
	InternalHotspot.class,
	URLHotspot.class
})
public abstract class Hotspot
{
	/**
	 * The hotspot type for {@link ArticleHotspot} objects.
	 */
	public static final int HOTSPOT_TYPE_ARTICLE = 0;
	
	/**
	 * The hotspot type for {@link InternalHotspot} objects.
	 */
	public static final int HOTSPOT_TYPE_PAGE = 1;
	
	/**
	 * The hotspot type for {@link URLHotspot} objects.
	 */
	public static final int HOTSPOT_TYPE_URL = 2;
	
	// If this is null, getRect throws a NullPointerException.
	@SerializableField(position = 0, type = 22)
	private RectangleCoordinates _rectangleCoordinates;
	
	/**
	 * @return the type of the hotspot. Defined in {@link Hotspot}.
	 */
	public abstract int getType();
	
	public RectangleCoordinates getRectangleCoordinates()
	{
		return _rectangleCoordinates;
	}

	// Converts stored position and size into edge coordinates.
	public Rect getRect() {
		return getRectangleCoordinates().getRect();
	}

	@Override
	public String toString() {
		return "Hotspot{" +
				"_rectangleCoordinates=" + _rectangleCoordinates +
				'}';
	}
}
