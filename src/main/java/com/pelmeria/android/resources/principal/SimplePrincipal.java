/*
 * A principal identified only by a name. serialize writes the SIMPLE_PRINCIPAL byte and then the
 * name, while deserialize reads just the name because PrincipalFactory has already read the byte.
 */
package com.pelmeria.android.resources.principal;

import com.pelmeria.android.ifxcore.ResourceReader;
import com.pelmeria.android.ifxcore.ResourceWriter;
import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.io.IOException;

public class SimplePrincipal extends Principal
{

	@SerializableField(position = 0, type = 13)
	private String _name;

	public SimplePrincipal()
	{
	}

	/**
	 * Goes through setName, so a null name throws IllegalArgumentException.
	 */
	public SimplePrincipal(String name)
	{
		this.setName(name);
	}

	@Override
	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		if (name == null)
		{
			throw new IllegalArgumentException("Invalid principal name: " + null);
		}
		_name = name;
	}

	@Override
	public String toString()
	{
		return "SimplePrincipal [_name=" + _name + "]";
	}

	/**
	 * Assigns the field directly, bypassing setName's null check.
	 */
	@Override
	public void deserialize(ResourceReader reader) throws IOException
	{
		_name = reader.readString((short) 0, false);
	}

	@Override
	public void serialize(ResourceWriter writer) throws IOException
	{
		writer.writeByte((byte) Principal.SIMPLE_PRINCIPAL);
		writer.writeString(_name, (short) 0, false);
	}
}
