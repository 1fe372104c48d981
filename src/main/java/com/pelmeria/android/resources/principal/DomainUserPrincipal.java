/*
 * A principal identified by a user name plus a domain, both required to be non-null by the
 * setters. serialize writes its own type byte before the two strings, while deserialize expects
 * PrincipalFactory to have consumed that byte already.
 */
package com.pelmeria.android.resources.principal;

import com.pelmeria.android.ifxcore.ResourceReader;
import com.pelmeria.android.ifxcore.ResourceWriter;
import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.io.IOException;

public class DomainUserPrincipal extends Principal
{

	@SerializableField(position = 0, type = 13)
	private String _name;

	@SerializableField(position = 1, type = 13)
	private String _domain;

	public DomainUserPrincipal()
	{
	}

	/**
	 * Goes through the setters, so a null name or domain throws IllegalArgumentException.
	 */
	public DomainUserPrincipal(String name, String domain)
	{
		this.setName(name);
		this.setDomain(domain);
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

	public String getDomain()
	{
		return _domain;
	}

	public void setDomain(String domain)
	{
		if (domain == null)
		{
			throw new IllegalArgumentException("Invalid domain name: " + null);
		}
		_domain = domain;
	}

	/**
	 * Assigns the fields directly, so the setters' null checks do not apply here. The strings must
	 * be read in the same order that serialize writes them.
	 */
	@Override
	public void deserialize(ResourceReader reader) throws IOException
	{
		_name = reader.readString((short) 0, false);
		_domain = reader.readString((short) 0, false);
	}

	@Override
	public void serialize(ResourceWriter writer) throws IOException
	{
		writer.writeByte((byte) Principal.DOMAIN_USER_PRINCIPAL);
		writer.writeString(_name, (short) 0, false);
		writer.writeString(_domain, (short) 0, false);
	}

	@Override
	public String toString()
	{
		return "DomainUserPrincipal [_name=" + _name + ", _domain=" + _domain + "]";
	}
}
