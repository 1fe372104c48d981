/*
 * Rectangle stored as a short origin plus a width and height, which getRect converts to an Android
 * Rect given by its four edges.
 */
package com.pelmeria.papercatalog.resources.papercatalog.hotspot;

import android.graphics.Rect;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

public class RectangleCoordinates
{
	@SerializableField(position = 0, type = 3)
	private short _positionX;
	
	@SerializableField(position = 1, type = 3)
	private short _positionY;
	
	@SerializableField(position = 2, type = 3)
	private short _width;
	
	@SerializableField(position = 3, type = 3)
	private short _height;
	
	public short getPositionX()
	{
		return _positionX;
	}
	
	public short getPositionY()
	{
		return _positionY;
	}
	
	public short getWidth()
	{
		return _width;
	}
	
	public short getHeight()
	{
		return _height;
	}

	/**
	 * Right and bottom are origin plus size, added as ints so the short sums cannot wrap. For
	 * example, x=10, y=20, width=30 and height=40 give Rect(10, 20, 40, 60).
	 */
	public Rect getRect(){
		return new Rect(_positionX, _positionY, _positionX + _width, _positionY + _height);
	}

	@Override
	public String toString() {
		return "RectangleCoordinates{" +
				"_positionX=" + _positionX +
				", _positionY=" + _positionY +
				", _width=" + _width +
				", _height=" + _height +
				'}';
	}
}
