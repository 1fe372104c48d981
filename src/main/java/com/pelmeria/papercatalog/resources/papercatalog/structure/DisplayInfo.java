/*
 * Carries a width and a height as two shorts that can only be read back through their getters. The
 * annotation gives them positions 0 and 1 for the serialization framework, and toString prints
 * both values.
 */
package com.pelmeria.papercatalog.resources.papercatalog.structure;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

@SuppressWarnings("unused")
public class DisplayInfo
{

	////////////////////////
	// Member Definitions //
	///////////////////////////////////////////////////////////////////////////

	@SerializableField(position = 0, type = 3)
	private short _width;

	@SerializableField(position = 1, type = 3)
	private short _height;

	/////////////////////
	// Public Methods //
	///////////////////////////////////////////////////////////////////////////

	public short getWidth()
	{
		return _width;
	}

	public short getHeight()
	{
		return _height;
	}


	@Override
	public String toString()
	{
		return "DisplayInfo{" +
				"_width=" + _width +
				", _height=" + _height +
				'}';
	}
}
